/*
 * When a feed is chosen in the selector, looks up the "url" at that position in the fragment's
 * rssSources. It stores that URL as "rssSelectedUrl" in the app preferences and reloads the feed
 * items.
 */
package app.fragments

import android.view.View
import android.widget.AdapterView

class RssSelectListener(private val fragment: NewsFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Becomes null when there are no sources or no object at that position, and that null is
        // still saved.
        fragment.selectedRssUrl = fragment.rssSources?.optJSONObject(position)?.optString("url")
        fragment.appConfig?.prefs?.putString("rssSelectedUrl", fragment.selectedRssUrl)
        fragment.loadRssItems()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
