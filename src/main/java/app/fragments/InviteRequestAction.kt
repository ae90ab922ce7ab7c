/*
 * When invoked, shows an in-progress message on the MatchingFragment, then posts the current
 * participant's id as "invited" in a JSON body to the session's activity URL plus
 * hotel-match/invite.json and the manager's query params. The response goes to a RegisterCallback
 * that wraps an InviteCallback for the same fragment. If the fragment has no request manager, no
 * request is sent.
 */
package app.fragments

import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import app.activity.callbacks.RegisterCallback

internal class InviteRequestAction(private val _this: MatchingFragment) : () -> Unit {
    override fun invoke() {
        // participant must be set before invoking, since the !! throws on null.
        val user = _this.participant!!
        val msg = _this.getString(R.string.in_progress)
        _this.showProgress(msg)
        val manager = _this.requestManager
        if (manager != null) {
            val invited = user.id
            val callback = InviteCallback(_this)
            val json = JSONObject()
            try {
                json.put("invited", invited)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val call = manager.post(
                MKApp.instance!!.getSessionManager().activityUrl + "/hotel-match/invite.json" + manager.queryParams(),
                json
            )
            call.enqueue(RegisterCallback(manager, callback, invited))
        }
    }
}
