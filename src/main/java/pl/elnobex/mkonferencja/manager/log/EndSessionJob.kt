/*
 * Marks the current stored session as ended on the IO dispatcher, then triggers a log upload. On
 * any exception it decrements the retry counter and relaunches itself while attempts remain.
 */
package pl.elnobex.mkonferencja.manager.log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LogManager.endCurrentSession(sessionId: Int, retryCounter: LogManager.RetryCounter) {
    withContext(Dispatchers.IO) {
        try {
            val session = database.sessionDao.getCurrent()
            if (session != null) {
                session.end = sessionId
                session.ended = true
                database.sessionDao.update(session)
            }
            sendLogs()
        } catch (e: Exception) {
            // The same counter object travels into every relaunch, so attempts are bounded
            // overall: starting at 3 gives at most three runs.
            --retryCounter.remainingRetries
            if (retryCounter.remainingRetries > 0) {
                // retry on the manager's own scope while attempts remain
                this@endCurrentSession.launch { endCurrentSession(sessionId, retryCounter) }
            }
        }
    }
}
