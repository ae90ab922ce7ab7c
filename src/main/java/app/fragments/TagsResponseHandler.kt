/*
 * Handles the tag request result for a RankingsFragment. On success it saves the tags as JSON
 * under gameTags in prefs, then rebuilds the tabs. Both outcomes clear primaryTask and hide the
 * progress bar.
 */
package app.fragments

import android.view.View
import app.account.ResultCallback
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class TagsResponseHandler(val fragment: RankingsFragment) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        fragment.primaryTask = null
        // When the fragment has no activity this is skipped, though primaryTask is already
        // cleared.
        if (fragment.activity != null) {
            var jTags =
                if (result == null) null else result.optJSONArray("tags")
            // A null result or a missing tags key stores "[]".
            if (jTags == null) jTags = JSONArray()
            val c = fragment.appConfig
            c?.prefs?.put("gameTags", jTags.toString())
            fragment.populateTabs()
            val binding = fragment.boundData
            binding?.progress?.visibility = View.GONE
        }
    }

    override fun onError(error: ApiResult) {
        fragment.primaryTask = null
        val binding = fragment.boundData
        // On error the saved tags are left unchanged.
        binding?.progress?.visibility = View.GONE
    }
}
