/*
 * Finishes a pull-to-refresh on ConferenceInfoFragment. Both outcomes clear pendingRequest, return
 * if the fragment is detached, and otherwise stop the swipe refresh indicator.
 */
package app.fragments

import app.account.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class RefreshCallback2(private val fragment: ConferenceInfoFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        fragment.pendingRequest = null
        if (fragment.getActivity() == null) return

        // Reloads from the cache when nothing is shown yet or the server returned data, so a null
        // result keeps the current conference.
        if (fragment.conference == null || result != null) {
            fragment.conference = DatabaseHelper.getConferenceCached()
            val conference = fragment.conference
            if (conference != null) {
                fragment.bindConference(conference)
                // The old markers are removed before drawMarkers, so redrawing does not add a
                // second set to the map.
                for (marker in fragment.markers) {
                    marker.remove()
                }
                fragment.drawMarkers()
            }
        }
        fragment.boundData?.swipeRefreshLayoutInfo?.setRefreshing(false)
    }

    override fun onError(error: ApiClient.ApiResult) {
        fragment.pendingRequest = null
        if (fragment.getActivity() == null) return

        fragment.boundData?.swipeRefreshLayoutInfo?.setRefreshing(false)
    }
}
