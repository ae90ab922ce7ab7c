/*
 * Reports the outcome of sending a question about an agenda item. Both paths first close the
 * progress dialog on AgendaDetailActivity. Success then shows a snackbar over the content, while
 * failure shows a modal error dialog with one OK button.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AgendaQuestionCallback(
    private val activity: AgendaDetailActivity
) : ResultCallback<JSONObject?> {
    override fun onSuccess(response: JSONObject?) {
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.agenda_question_send_ok))
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        activity.showMessageDialog(activity.getString(R.string.error), activity.getString(R.string.agenda_question_send_error), null, activity.getString(R.string.ok))
    }
}
