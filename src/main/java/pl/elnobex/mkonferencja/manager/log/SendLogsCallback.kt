/*
 * Handles the response to a log upload. On success it records the sync time and deletes exactly
 * the sessions and events that were sent. Either way it clears sessionFlag so the next upload can
 * start.
 */
package pl.elnobex.mkonferencja.manager.log

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class SendLogsCallback(
    private val manager: LogManager,
    private val sessions: List<LogSession>,
    private val events: List<EventEntity>
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        manager.checkResponse(response)

        if (response.isSuccessful) {
            manager.publicConfig.putLong("lastSync", System.currentTimeMillis())
            try {
                // Deletion errors are swallowed, so those rows stay in the database and are read
                // again by the next upload.
                manager.database.sessionDao.delete(*sessions.toTypedArray())
                manager.database.eventDao.delete(*events.toTypedArray())
            } catch (ignored: Exception) { }
        }
        // Cleared outside the success check, so non-2xx responses also release the in-flight
        // guard.
        manager.sessionFlag = false
    }

    override fun onFailure(call: Call, e: IOException) = with(call) {
        manager.sessionFlag = false
    }
}
