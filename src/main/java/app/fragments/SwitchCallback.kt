/*
 * Handles the server's reply to a notification switch change. Success only hides the progress
 * indicator. An error shows a toast and flips the switch back to its previous state, while the
 * fragment is attached.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ApiClient
import app.listeners.showLongToast

class SwitchCallback(private val fragment: NotificationSettingsFragment) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        val json = result
        fragment.activity?.let {
            fragment.dismissProgress()
        }
    }

    override fun onError(result: ApiClient.ApiResult) {
        fragment.activity?.let {
            fragment.dismissProgress()
            fragment.activity?.showLongToast(fragment.getString(R.string.error))
            fragment.binding?.switchView?.setOnCheckedChangeListener(null)
            fragment.binding?.switchView?.setChecked(!(fragment.binding?.switchView?.isChecked() ?: false))
            fragment.binding?.switchView?.setOnCheckedChangeListener(fragment)
        }
    }
}
