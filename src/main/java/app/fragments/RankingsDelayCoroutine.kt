/*
 * Waits the given milliseconds on the Default dispatcher, then invokes the action back in the
 * caller's context.
 */
package app.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RankingsDelayCoroutine(private val action: () -> Unit, private val delay: Long) {
    suspend fun run() = withContext(Dispatchers.Default) {
        RankingsDelayWaitCoroutine(delay).run()
    }.let { action() }
}
