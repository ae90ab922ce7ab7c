/*
 * Reports the result of a feedback submission back to its FeedbackFragment. Both outcomes first
 * dismiss the fragment's progress indicator, and the error payload is not inspected.
 */
package app.fragments

import app.account.ResultCallback
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class FeedbackCallback(private val owner: FeedbackFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(obj: JSONObject?) {
        owner.dismissProgress()
        // Clearing the input only on success keeps the typed text available for another attempt
        // after a failure.
        owner.boundData?.feedbackInput?.setText(null as CharSequence?)
        AppHelpers.showSnackbarColor(
            owner,
            owner.getString(R.string.alert_feedback_success)
        )
    }

    override fun onError(error: ApiResult) {
        owner.dismissProgress()
        AppHelpers.showMessageDialog(
            owner,
            owner.getString(R.string.error),
            owner.getString(R.string.agenda_rated_send_error),
            null,
            owner.getString(R.string.ok),
        )
    }
}
