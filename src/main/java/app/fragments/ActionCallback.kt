/*
 * Handles the server's reply to toggling a wall item's liked state. It re-enables the button and
 * animates it back to full scale. On success it adjusts the stored count; on failure it refreshes
 * the item and may show a snackbar.
 */
package app.fragments

import android.view.View
import app.account.ResultCallback
import app.model.WallMessage
import app.nav.AppHelpers
import animations.animateScale
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient

class ActionCallback(private val fragment: WallFragment, private val button: View, private val state: WallMessage) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        // Work is skipped once the fragment is detached, since getString and the snackbar need an
        // attached fragment.
        if (fragment.activity != null) {
            button.isEnabled = true
            if (state.liked) {
                state.likeCount++
            } else {
                state.likeCount--
                if (state.likeCount < 0) {
                    state.likeCount = 0
                }
            }
            animateScale(button, 1f, 1f, PendingCallback(fragment, state))
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        if (fragment.activity != null) {
            button.isEnabled = true
            animateScale(button, 1f, 1f, {
                fragment.adapter?.refreshItem(state)
            })
            var msg = fragment.getString(R.string.error)
            if (error.statusCode == 0) {
                msg = fragment.getString(R.string.error_connection)
            } else {
                // Codes 1010 or 911 mark the item liked and refresh it, returning before any
                // snackbar.
                if (error.hasErrorCode(1010) || error.hasErrorCode(911)) {
                    state.liked = true
                    fragment.adapter?.refreshItem(state)
                    return
                }

            }
            AppHelpers.showSnackbar(fragment, msg, anchor = fragment.boundData?.toolbar)
        }
    }
}
