/*
 * Deletes the wall message at a fixed list position when invoked, first showing a progress
 * message; admins use the admin deletion call, and both paths report back through the fragment's
 * message callback.
 */
package app.fragments

import app.account.UserManager
import pl.mkonferencja.optometria.R

class DeleteWallMessageAction(
    private val fragment: WallFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        fragment.showProgressById(R.string.deleting)
        val message = fragment.wallMessages[position]
        if (UserManager.isAdminUser()) {
            fragment.wallManager?.deleteEntryAdmin(message, fragment.messageCallback)
        } else {
            fragment.wallManager?.deleteEntry(message, fragment.messageCallback)
        }
    }
}
