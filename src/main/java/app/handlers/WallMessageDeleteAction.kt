/*
 * Shows a deleting dialog and deletes the activity's current wall message, using the admin delete
 * call for admin users. Both calls report to the activity's deleteCallback; a null wallManager
 * leaves only the dialog.
 */
package app.handlers

import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class WallMessageDeleteAction(val activity: WallMessageActivity) : () -> Unit {

    override fun invoke() {
        activity.showDialogById(R.string.deleting)
        if (UserManager.isAdminUser()) {
            activity.wallManager?.deleteEntryAdmin(activity.wallMessage, activity.deleteCallback)
        } else {
            activity.wallManager?.deleteEntry(activity.wallMessage, activity.deleteCallback)
        }
    }
}
