/*
 * Reports a wall message with the text the user typed. Empty input shows a snackbar anchored to
 * the toolbar; otherwise a progress message is shown and the report goes to the wall manager with
 * a ReportWallCallback.
 */
package app.fragments

import app.model.WallMessage
import app.nav.AppHelpers
import pl.mkonferencja.optometria.R

class SendWallMessageAction(
    private val fragment: WallFragment,
    private val message: WallMessage
) : (String) -> Unit {

    override fun invoke(input: String) {
        if (input.isEmpty()) {
            val errorMsg = fragment.getString(R.string.fill_all_data)
            AppHelpers.showSnackbar(fragment, errorMsg, anchor = fragment.boundData?.toolbar)
        } else {
            fragment.showProgressById(R.string.sending)
            fragment.wallManager?.reportEntry(message, input, 0, ReportWallCallback(fragment))
        }
    }
}
