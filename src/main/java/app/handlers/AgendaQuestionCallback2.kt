/*
 * Handles the reply to sending an agenda question. Both outcomes first hide the progress
 * indicator; success then clears the input, and an error shows a dialog.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnView
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AgendaQuestionCallback2(private val activity: AgendaQuestionsActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(data: JSONObject?) {
        val result = data as JSONObject?
        activity.dismissProgress()
        // The field is cleared only on success, so the typed question stays for a retry after an
        // error.
        activity.binding.questionInput.setText(null)
        // Speakers get no confirmation snackbar, but their field is still cleared.
        if (!activity.isSpeaker) {
            activity.showSnackbarOnView(activity.getString(R.string.agenda_question_send_ok2), activity.binding.coordinatorLayout)
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissProgress()
        activity.showMessageDialog(null, activity.getString(R.string.agenda_question_send_error), null, activity.getString(
                R.string.ok), null, null, null, 1013)
    }
}
