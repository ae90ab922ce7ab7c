/*
 * Builds the daily ranking by loading every participant from the local store, taking each one's
 * points from the ranking JSON entry with the same id and sorting by points, highest first. The
 * work runs on the IO dispatcher, and the main thread then updates the empty text and the adapter.
 * A null ranking leaves every participant at 0 points.
 */
package app.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.UserProfile2
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp

/** Same as [loadRankingData], under the name the daily ranking screen calls. */
fun RankingDailyLoader(fragment: DailyRankingFragment, ranking: JSONArray?) = fragment.loadRankingData(ranking)

fun DailyRankingFragment.loadRankingData(ranking: JSONArray?) {
    lifecycleScope.launch(Dispatchers.Main) {
        withContext(Dispatchers.IO) {
            val mgr = MKApp.instance!!.groupManager
            // Each call replaces items with a fresh search result.
            items = mgr.searchParticipants("", 1)

            val len = ranking?.length() ?: 0
            // Take each participant's points from the ranking entry with the same id
            items?.forEach { e ->
                e.points = 0
                // Linear scan per participant; index len gives null from optJSONObject and is
                // skipped. Example: ranking [{id 5, gamificationPointsSum 40}] gives participant 5
                // 40 points and everyone else 0.
                for (idx in 0..len) {
                    val point = ranking?.optJSONObject(idx)
                    if (point != null && point.optInt("id") == e.id) {
                        e.points = point.optInt("gamificationPointsSum")
                        break
                    }
                }
            }

            items?.let {
                if (it.size > 1) {
                    it.sortWith(object : Comparator<UserProfile2> {
                        override fun compare(o1: UserProfile2, o2: UserProfile2): Int {
                            // The arguments are reversed for a descending order: points 40, 0, 12
                            // become 40, 12, 0.
                            return compareValues(o2.points, o1.points)
                        }
                    })
                }
            }
        }

        // The views are updated only while the fragment is still attached to an activity.
        if (activity != null) {
            if (items?.size == 0) {
                binding?.emptyView?.textView?.visibility = View.VISIBLE
            } else {
                binding?.emptyView?.textView?.visibility = View.GONE
            }

            adapter?.setSpeakers(items, true)
        }
    }
}
