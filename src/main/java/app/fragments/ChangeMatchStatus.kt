package app.fragments

import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import app.network.StatusChangeCallback

/** The same action as [ChangeMatchStatus], under the name the matching list's confirm dialog uses. */
typealias GroupCallback = ChangeMatchStatus

/**
 * The item at position is read when invoke runs, not when this object is built.
 */
class ChangeMatchStatus(private val fragment: MatchingFragment, private val position: Int, private val status: Int): Function0<Unit> {

    /**
     * Invoked when the function is called
     */
    override fun invoke() {
        // Throws if position is outside the list.
        val match = fragment.matchings[position]
        fragment.showProgress(fragment.getString(R.string.in_progress))
        val requestManager = fragment.requestManager
        if (requestManager != null) {
            val id = match.id
            val callback = RequestResultCallback(fragment)
            val json = JSONObject()
            try {
                json.put("id", id)
                json.put("status", status)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The match id goes to the callback so the response can be tied to that match.
            requestManager.postJson(
                MKApp.instance!!.getSessionManager().activityUrl + "/hotel-match/change.json" + requestManager.authParams(),
                json
            ).enqueue(StatusChangeCallback(requestManager, callback, id))
        }
    }

}
