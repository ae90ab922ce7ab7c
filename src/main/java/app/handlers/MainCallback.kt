/*
 * Closes the progress dialog and calls logout(0) whatever the server answers, so the request only
 * decides when logout happens.
 */
package app.handlers

import app.account.ResultCallback
import app.account.UserManager
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class MainCallback(
    private val activity: MainActivity?,
    private val listener: UserManager?
) : ResultCallback<JSONObject> {
    public override fun onSuccess(result: JSONObject?) {

        activity!!.dismissDialog()
        listener!!.logout(0)
    }

    public override fun onError(apiResult: ApiClient.ApiResult) {
        activity!!.dismissDialog()
        listener!!.logout(0)
    }
}
