/*
 * Builds one JSON payload from all stored sessions and events and posts it to the statistics
 * endpoint, at most once per fifteen minutes after the last successful sync. The lists read here
 * go to SendLogsCallback, so only those rows are deleted after success. Every return path that
 * does not enqueue a request clears sessionFlag, which sendLogsJob set before calling.
 */
package pl.elnobex.mkonferencja.manager.log

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp

internal fun LogManager.sendLogsWork() {
    val sessions = database.sessionDao.getAllSessions()
    val events = database.eventDao.getAll()

    val time = publicConfig.getLong("lastSync")
    // For example, a sync 10 minutes ago gives 600000 ms, which is not over 900000, so nothing is
    // sent.
    val isLastSyncedBiggerThenQuarter = System.currentTimeMillis() - time > 15 * 60 * 1000
    if ((sessions.isNotEmpty() || events.isNotEmpty()) && isLastSyncedBiggerThenQuarter) {
        log("sendLogs")

        //builder
        val builder = JSONObject()

        //sessions builder
        val sessionArray = JSONArray()

        sessions.forEach { session ->
            val timeDiff = session.end.toLong() - session.start

            // Sessions whose end minus start is 5 or less are left out of the payload. They are
            // still in the list handed to the callback, so they are deleted along with the sent
            // rows.
            if (timeDiff <= 5) {
                // too short sessions are not sent
            } else {
                try {
                    val sistemObject = JSONObject()
                    sistemObject.put("sessionId", session.id)
                    sistemObject.put("conferenceGroup", session.conferenceGroup)
                    sistemObject.put("conference", session.conference)
                    sistemObject.put("start", session.start)
                    sistemObject.put("end", session.end)
                    sistemObject.put("deviceType", session.deviceType)
                    sistemObject.put("deviceCode", session.deviceCode)
                    sistemObject.put("systemVersion", session.systemVersion)
                    sistemObject.put("appVersion", session.appVersion)
                    sessionArray.put(sistemObject)
                } catch (e: JSONException) {
                    // A failing field skips only this session; the others are still added.
                    e.printStackTrace()
                }
            }
        }

        try {
            builder.put("sessions", sessionArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        //events builder
        val eventsArray = JSONArray()
        // Events are never filtered by duration, so every stored event is included.
        events.forEach { event ->
            try {
                val sistemObject = JSONObject()
                sistemObject.put("sessionId", event.sessionId)
                sistemObject.put("module", event.module)
                sistemObject.put("eventType", event.eventType)
                sistemObject.put("eventDetail", event.eventDetail)
                sistemObject.put("eventId", event.eventId)
                sistemObject.put("conferenceGroup", event.conferenceGroup)
                sistemObject.put("conference", event.conference)
                sistemObject.put("deviceType", event.deviceType)
                sistemObject.put("deviceCode", event.deviceCode)
                sistemObject.put("systemVersion", event.systemVersion)
                sistemObject.put("appVersion", event.appVersion)
                sistemObject.put("createdAt", event.createdAt)
                eventsArray.put(sistemObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        try {
            builder.put("events", eventsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        //end builder

        //start http post
        val jsonStr = builder.toString()
        log(jsonStr)

        // The URL is read again here, so if it has become empty since sendLogsJob checked it, the
        // guard is released and nothing is sent.
        if (TextUtils.isEmpty(MKApp.instance!!.getSessionManager().apiUrl)) {
            sessionFlag = false
            return
        }

        val url = MKApp.instance!!.getSessionManager().apiUrl
        // A URL that contains the text "null" anywhere is treated as not configured.
        if (url.contains("null")) {
            sessionFlag = false
            return
        }

        // The request is asynchronous, so sessionFlag stays set until SendLogsCallback clears it.
        buildJsonPostRequest(
            "${MKApp.instance!!.getSessionManager().apiUrl}/statistics/send.json${buildLangQuery()}",
            builder
        ).enqueue(SendLogsCallback(this, sessions, events))
    } else {
        if (sessions.isEmpty() && events.isEmpty()) {
            log("sendLogs no data")
        } else if (System.currentTimeMillis() - time < 15 * 60 * 1000) {
            val timeLeft = 15 * 60 * 1000 - (System.currentTimeMillis() - time)
            log("sendLogs no time yet -> left ${(timeLeft / 1000).toInt()}sec.")
        }
        sessionFlag = false
    }
}
