/*
 * Suspends for the given milliseconds without blocking a thread.
 */
package app.fragments

import kotlinx.coroutines.delay

class RankingsDelayWaitCoroutine(private val delay: Long) {
    suspend fun run() = delay(delay)
}
