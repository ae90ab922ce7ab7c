/*
 * Handles the reply to a wall message request. Both paths re-enable the view passed in, if there
 * is one. Success sets hasChanged and reloads the wall. A failure whose body contains code 1014
 * shows the curfew alert text.
 */
package app.handlers

import android.view.View
import app.account.ResultCallback
import app.listeners.showSnackbarOnContent
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class WallMessageCallback(
    private val activity: WallMessageActivity,
    private val view: View?
) : ResultCallback<Any> {

    override fun onSuccess(result: Any?) {
        val jsonObject = result as JSONObject?
        activity.hasChanged = true
        view?.isEnabled = true
        activity.fetchWallMessage()
    }

    override fun onError(error: ApiClient.ApiResult) {
        view?.isEnabled = true
        // An error without a body ends here, with no message.
        val body = error.body ?: return
        if (body.toString().contains("1014")) {
            // If appConfig is null, an empty string is shown.
            val message = activity.appConfig?.curfewAlertText(activity.applicationContext, 1) ?: ""
            activity.showSnackbarOnContent(message)
        }
    }
}
