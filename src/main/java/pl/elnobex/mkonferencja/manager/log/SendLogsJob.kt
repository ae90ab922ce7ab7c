/*
 * Starts a log upload. It returns early when no API URL is set or an upload is already in flight;
 * otherwise it sets sessionFlag and runs sendLogsWork on the IO dispatcher.
 */
package pl.elnobex.mkonferencja.manager.log

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

internal suspend fun LogManager.sendLogsJob() {
    if (TextUtils.isEmpty(MKApp.instance!!.getSessionManager().apiUrl)) {
        return
    }
    if (sessionFlag) {
        log("sendLogs skip - is sending")
        return
    }
    sessionFlag = true

    withContext(Dispatchers.IO) {
        sendLogsWork()
    }
}
