/*
 * Rebuilds the push activity's group list from the "groups" array of a response and shows the
 * preview card only when at least one group came back; errors only show a snackbar. Each filled
 * response replaces activity.groups with a new list rather than appending to it.
 */
package admin.push.listeners

import app.account.ResultCallback
import android.view.View
import app.listeners.showSnackbar
import app.model.Choice
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.ApiClient

class AdminPushCallback(private val activity: AdminPushActivity): ResultCallback<JSONObject> {

    override fun onSuccess(json: JSONObject?) {
        // A null json, or a "groups" key that is missing or not an array, gives null here and
        // falls through to the GONE branch.
        val array = json?.optJSONArray("groups")
        if (array != null && array.length() > 0) {
            activity.binding.previewCard.visibility = View.VISIBLE
            activity.groups = ArrayList()
            (0 until array.length()).map { array.optJSONObject(it) }.forEach {
                val group = Choice()
                group.index = it.optInt("id")
                group.label = it.optString("name")
                activity.groups.add(group)
            }
        } else {
            activity.binding.previewCard.visibility = View.GONE
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        when (error.body) {
            null -> activity.showSnackbar(activity.getString(R.string.error_connection))
            else -> activity.showSnackbar(activity.getString(R.string.error))
        }
    }
}
