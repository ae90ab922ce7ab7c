/*
 * Handles the reply to a forced password change made in the DialogForcePass dialog on
 * MainActivity. On success it clears the changePassword flag in the user JSON held in encrypted
 * prefs and saves it through UserManager. It then shows a snackbar inside the dialog and dismisses
 * the dialog. On failure it picks a message from the error body and shows it on the dialog, or on
 * the activity once the dialog is closed.
 */
package app.handlers

import android.view.View
import app.account.ResultCallback
import app.account.UserManager
import app.dialog.ForcePasswordChangeDialog
import app.listeners.showSnackbar
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

class ForcePasswordCallback(
    private val activity: MainActivity,
    private val apiClient: UserManager
) : ResultCallback<JSONObject?> {

    override fun onSuccess(response: JSONObject?) {
        activity.dismissDialog()
        var jResponse: JSONObject? = null
        val userString = EncryptedPrefs("global", true).getString("user", "")
        // An empty or unparsable stored string leaves jResponse null, and that null is then passed
        // to saveUserData.
        if (!userString.isNullOrEmpty()) {
            try {
                jResponse = JSONObject(userString)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        jResponse?.let { user ->
            try {
                user.put("changePassword", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        apiClient.saveUserData(jResponse)
        val fragment = activity.supportFragmentManager
            .findFragmentByTag("DialogForcePass") as? ForcePasswordChangeDialog
        // The snackbar is shown before dismiss so that it can use the dialog's root view. If the
        // dialog isn't found, the view argument is null.
        activity.showSnackbar(activity.getString(R.string.password_changed), fragment?.rootView)
        fragment?.dismiss()
    }

    override fun onError(error: ApiClient.ApiResult) {
        activity.dismissDialog()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag("DialogForcePass") as? ForcePasswordChangeDialog
        val msg: String
        var view: View? = fragment?.rootView
        // A null body means a connection error. Otherwise "1078" is checked before "990".
        when {
            error.body == null ->
                msg = activity.getString(R.string.error_connection)
            error.body?.let { body -> JsonUtil.containsText(body, "jsonObject.toString()", "1078") } == true -> {
                msg = activity.getString(R.string.error)
                fragment?.dismiss()
                // The dialog is gone, so the message is shown on the activity
                view = null
            }
            error.body?.let { body -> JsonUtil.containsText(body, "jsonObject.toString()", "990") } == true ->
                msg = activity.getString(R.string.wrong_password)
            else ->
                msg = activity.getString(R.string.error)
        }
        activity.showSnackbar(msg, view)
    }
}
