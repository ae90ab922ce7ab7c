/*
 * Fills the tag ranking fragment's speaker list with participants and gives each one the points
 * sum from its matching ranking entry. Work on the IO dispatcher sorts the list with highest
 * points first, and the result then reaches the fragment's empty view and adapter.
 */
package app.fragments

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp

/** Same as [loadRankings], under the name the tag ranking screen calls. */
suspend fun RankingLoadCoroutine(fragment: TagRankingFragment, data: JSONArray?) = loadRankings(fragment, data)

suspend fun loadRankings(fragment: TagRankingFragment, data: JSONArray?) {
    withContext(Dispatchers.IO) {
        val app = MKApp.getInstance()
        fragment.speakers = app!!.getGroupManager().searchParticipants("", 1)
        // A null array gives a size of 0, so speakers keep zero points.
        val size = data?.length() ?: 0
        if (fragment.speakers != null)
            for (speaker in fragment.speakers!!) {
                // Points are reset first, so a speaker with no matching entry ends with zero
                // rather than an earlier value.
                speaker.points = 0
                for (i in 0..size) {
                    val profile = data?.optJSONObject(i)
                    // Entries are matched on id. optJSONObject returns null for an index that
                    // holds no object, so the null-safe call gives null, which never equals an id.
                    if (profile?.optInt("id") == speaker.id) {
                        speaker.points = profile.optInt("gamificationPointsSum")
                        break
                    }
                }
            }

        // Sort speakers, highest points first
        fragment.speakers?.let { speakers ->
            if (speakers.size > 1)
                speakers.sortWith(PointsComparator())
        }
    }
    // This code runs after withContext returns, on the caller's context, and is skipped once the
    // fragment has no activity.
    if (fragment.activity != null) {
        if (fragment.speakers?.isEmpty() == true)
            fragment.binding?.emptyView?.emptyText?.visibility = View.VISIBLE
        else
            fragment.binding?.emptyView?.emptyText?.visibility = View.GONE
        fragment.adapter?.setSpeakers(fragment.speakers, true)
    }
}
