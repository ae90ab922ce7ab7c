/*
 * Checks per-slug preferences for a cached copy of a static page. Only when an entry exists does
 * it refresh the fragment's content on the main thread.
 */
package app.fragments

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class StaticPageCacheCheckCoroutine(private val fragment: StaticPageFragment, private val pageId: Int) {
    suspend fun run() {
        // Key example: a group page 5 with activity name A gives groupstaticpage_5A, and a
        // non-group page drops the group prefix.
        fragment.requireActivity().getSharedPreferences("pages_${MKApp.instance!!.getSessionManager().slug}", Context.MODE_PRIVATE).getString("${(if (fragment.group) "group" else "")}staticpage_${pageId}${MKApp.instance!!.getSessionManager().activityName}", null)?.let {
            withContext(Dispatchers.Main) {
                StaticPageRefreshCoroutine(fragment).run()
            }
        }
    }
}
