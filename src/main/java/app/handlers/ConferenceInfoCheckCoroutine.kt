/*
 * Fetches the conference from the server only when no cached copy exists. The cache lookup runs on
 * the IO dispatcher and records its answer in a shared BooleanRef. The caller reads that flag
 * after withContext returns, back on its own dispatcher. The fetch result goes to a callback that
 * ignores it.
 */
package app.handlers

import app.account.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import kotlin.jvm.internal.Ref

class ConferenceInfoCheckCoroutine(
    private val activity: MainActivity
) {

    suspend operator fun invoke() {
        val shouldFetch = Ref.BooleanRef()
        withContext(Dispatchers.IO) {
            UserCheckCoroutine(shouldFetch).invoke()
        }
        if (shouldFetch.element) {
            ConferenceSync(activity).fetchConference(NoOpApiCallback())
        }
    }

    private class UserCheckCoroutine(
        private val shouldFetch: Ref.BooleanRef
    ) {

        operator fun invoke() {
            if (DatabaseHelper.getConferenceCached() == null) {
                shouldFetch.element = true
            }
        }
    }

    /**
     * Both outcomes of the fetch are ignored here.
     */
    private class NoOpApiCallback : ResultCallback<JSONObject?> {
        override fun onSuccess(response: JSONObject?) {}
        override fun onError(error: ApiClient.ApiResult) {}
    }
}
