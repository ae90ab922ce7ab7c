/*
 * Handles the server's answer to a survey submission. Success always marks the survey sent, then
 * either shows a toast and finishes with RESULT_OK, or, when the response carries a message, shows
 * that message in a dialog whose button closes the screen through SurveyCloseAction. Errors are
 * sorted by the body's errors array.
 */
package app.handlers

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DataRequest
import app.account.ResultCallback
import app.util.AppUtils
import app.listeners.showLongToast
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import app.listeners.showSnackbarWithAction

class SurveySendCallback(
    private val activity: SurveyActivity,
    private val surveyManager: DataRequest,
) : ResultCallback<JSONObject> {

    /**
     * [activity] Survey activity.
     * [surveyManager] Data Manager.
     */

    override fun onSuccess(result: JSONObject) {
        activity.dismissDialog()
        surveyManager.markSurveySent(activity.surveyId)

        // A missing or empty "message" selects the toast-and-finish path; any other text is shown
        // to the user, and finishing waits for the dialog button.
        val description = AppUtils.optStringValue(result, "message")
        if (description.isNullOrEmpty()) {
            activity.showLongToast(activity.getString(R.string.survey_send_ok))
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            showMessageDialog(
                context = activity,
                description = description,
                btnText = activity.getString(R.string.ok),
                action = SurveyCloseAction(activity),
                btnSecondaryText = null,
                action2 = null
            )
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        val obj = error.body
        // Cleared only when the 1042 case is handled, so any other non-null body ends in the
        // generic send-error snackbar.
        var error = true

        if (obj != null) {
            val errors = obj.optJSONArray("errors")
            if (errors != null && errors.length() > 0) {
                val strObj = errors.toString()
                // The whole errors array is searched as text; on a match the first error's message
                // is shown and the survey is treated as sent with RESULT_OK, but the activity
                // finishes only when the snackbar button is tapped.
                if (strObj.contains("1042")) {
                    val msgObj = errors.optJSONObject(0)
                    val description = AppUtils.optStringValue(msgObj, "message")
                    showSnackbarWithAction(
                        context = activity,
                        message = description,
                        textButton = activity.getString(R.string.ok),
                        duration = Snackbar.LENGTH_LONG,
                        action = SurveyFinishAction(activity)
                    )
                    surveyManager.markSurveySent(activity.surveyId)
                    activity.setResult(Activity.RESULT_OK)
                    error = false
                }
            }
            if (error) {
                activity.showSnackbar(activity.getString(R.string.survey_send_error))
            }
        } else {
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }

    /**
     * Snackbar button action that only finishes the activity; the 1042 path sets RESULT_OK before
     * showing the snackbar.
     */
    class SurveyFinishAction(private val activity: SurveyActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }
}
