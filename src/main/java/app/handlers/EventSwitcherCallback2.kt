/*
 * Handles the result of an event-switch request. On success or error it closes the progress dialog
 * and calls logout(0) on the user manager, so every switch attempt ends in a logout.
 */
package app.handlers

import app.account.ResultCallback
import app.account.UserManager
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class EventSwitcherCallback2(private val activity: EventSwitcherActivity, private val listener: UserManager): ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject) {
        activity.dismissDialog()
        listener.logout(0)
    }

    override fun onError(apiResult: ApiResult) {
        activity.dismissDialog()
        listener.logout(0)
    }
}
