/*
 * Shows a deleting dialog and asks the wall manager to delete the comment with the given id,
 * reporting through WallMessageErrorCallback. Nothing is sent if the manager is null.
 */
package app.handlers

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class WallMessageDeleteTask(
    val activity: WallMessageActivity,
    val messageId: Int
) : () -> Unit {

    override fun invoke() {
        activity.showDialogById(R.string.deleting)
        activity.wallManager?.deleteComment(messageId, WallMessageErrorCallback(activity))
    }
}
