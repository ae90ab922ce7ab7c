/*
 * Reacts to the server reply after a scanned QR code is sent. On success it refreshes the user
 * when a points module is on, shows a confirmation snackbar anchored to the chip and resets
 * NavigationDrawerFragment.lastSyncTime. On failure it turns the error body into a message shown
 * in a snackbar. Both paths return early if the fragment is detached, and otherwise end with
 * enforceMinimumDelay(requestId).
 */
package app.fragments

import androidx.core.content.ContextCompat
import app.account.ResultCallback
import app.account.UserManager
import app.handlers.JsonUtil
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiClient

class QrCodeCallback(private val fragment: QrScannerFragment, private val requestId: Long) :
    ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        if (fragment.getActivity() == null) return

        // True when module 106 or 115 is enabled; a null appSettings counts as disabled.
        val pointsEnabled: Boolean =
            (fragment.appSettings?.isModuleEnabled(106) == true) ||
                    (fragment.appSettings?.isModuleEnabled(115) == true)

        if (pointsEnabled) {
            // Only reached when pointsEnabled is true, so that flag is always passed as true here.
            UserManager(fragment.requireActivity()).refreshUserIfStale(null, pointsEnabled)
        }

        val successMessage = fragment.getString(R.string.alert_qr_code_send)
        AppHelpers.showSnackbarColor(
            fragment, successMessage, colorId = fragment.appSettings?.primaryColor ?: ContextCompat.getColor(
                fragment.requireActivity(), R.color.primary
            ), anchor = fragment.chip
        )

        NavigationDrawerFragment.lastSyncTime = 0
        fragment.enforceMinimumDelay(requestId)
    }

    override fun onError(error: ApiClient.ApiResult) {
        if (fragment.getActivity() == null) return

        val data = error.body
        // This is the default text; a null body switches it to the connection error text.
        var message = fragment.getString(R.string.error)
        if (data == null) message = fragment.getString(R.string.error_connection)


        // Codes are tested in this order and only the first match sets the message. For example, a
        // body matching both 1025 and 2001 shows the 1025 text.
        if (data != null && (JsonUtil.containsText(
                data,
                "jsonObject.toString()", "1023"
            ) || JsonUtil.containsText(data, "jsonObject.toString()", "1024"))
        ) {
            message = fragment.getString(R.string.qr_error_not_handled)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "1025"
            )
        ) {
            message = fragment.getString(R.string.qr_error_used)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "1022"
            )
        ) {
            message = fragment.getString(R.string.qr_error_buisness_exists)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "1076"
            )
        ) {
            message = fragment.getString(R.string.error_buisness_card_not_filled)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "2001"
            )
        ) {
            message = fragment.getString(R.string.qr_error_user_used)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "2002"
            )
        ) {
            message = fragment.getString(R.string.qr_error_game_inactive)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "2003"
            )
        ) {
            message = fragment.getString(R.string.qr_error_game_not_yet)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "2004"
            )
        ) {
            message = fragment.getString(R.string.qr_error_game_not)
        } else if (data != null && JsonUtil.containsText(
                data,
                "jsonObject.toString()", "2005"
            )
        ) {
            message = fragment.getString(R.string.qr_error_no_game)
        }

        // Checked after the code chain, so an errors array whose text contains 1042 replaces any
        // earlier choice with the message field of its first entry.
        if (data != null) {
            val errors = data.optJSONArray("errors")
            if (errors != null && errors.length() > 0 && errors.toString().contains(
                    "1042"
                )
            ) message = errors.optJSONObject(0).optString("message")
        }

        AppHelpers.showSnackbar(fragment, message, anchor = fragment.chip)
        fragment.enforceMinimumDelay(requestId)
    }
}
