package app.handlers

import androidx.lifecycle.lifecycleScope
import app.account.ResultCallback
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ApiClient

/**
 * Reloads the survey after the API call; on error also hides the progress indicator.
 */
internal class SurveyApiCallback(private val activity: SurveyActivity) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject) {
        activity.lifecycleScope.launch(block = SurveyLoadCoroutine(activity))
    }

    override fun onError(error: ApiClient.ApiResult) {
        // The reload runs on both outcomes and is tied to the activity lifecycle, so destruction
        // cancels it.
        activity.lifecycleScope.launch(block = SurveyLoadCoroutine(activity))
        activity.hideLoading()
    }
}
