/*
 * Sends a wall message entry written on WallMessageActivity: empty text only shows a fill-in
 * snackbar, otherwise a sending dialog opens and the wall manager's reportEntry takes the message,
 * text and id, with WallMessageCallback2 handling the result.
 */
package app.handlers

import app.listeners.showSnackbarOnContent
import app.model.WallMessage
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import app.handlers.WallMessageCallback2 as WallSendCallback

class WallMessageSendHandler(
    private val activity: WallMessageActivity,
    private val message: WallMessage?,
    private val messageId: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isEmpty()) {
            activity.showSnackbarOnContent(activity.getString(R.string.fill_all_data))
            return
        }
        activity.showDialogById(R.string.sending)
        activity.wallManager?.reportEntry(message, text, messageId, WallSendCallback(activity))
    }
}
