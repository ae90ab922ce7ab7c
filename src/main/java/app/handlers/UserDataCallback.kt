/*
 * Handles the result of a user-data update. On success it sets the askForPublicProfile flag in the
 * conference prefs, closes the dialog, confirms the change and opens the profile module again. On
 * failure it closes the dialog and shows an error.
 */
package app.handlers

import app.account.ResultCallback
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import app.model.ListItemOptions
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class UserDataCallback(private val activity: MainActivity, private val profile: ListItemOptions?): ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject) {
        activity.conferenceConfig?.prefs?.putBoolean("askForPublicProfile", true)
        activity.dismissDialog()
        activity.showSnackbarOnContent(activity.getString(R.string.alert_user_data_changed))
        activity.openModule(profile, true, true)
    }

    override fun onError(apiResult: ApiResult) {
        activity.dismissDialog()
        // An error that carries a response body gets the generic error message. An error without a
        // body gets the connection error message.
        if(apiResult.body!=null){
            activity.showSnackbar(activity.getString(R.string.error))
        }else{
            activity.showSnackbar(activity.getString(R.string.error_connection))
        }
    }
}
