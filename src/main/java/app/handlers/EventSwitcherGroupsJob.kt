package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity

object EventSwitcherGroupsJob {

    /**
     * Sets the active group and loads all groups from db in background, then updates views.
     */
    suspend fun getGroups(activity: EventSwitcherActivity) {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.getDatabaseHelper().setActiveGroup("2358")
            activity.events = MKApp.instance!!.getDatabaseHelper().getAllGroups()
        }
        // Views update only after withContext returns on the caller's dispatcher, so events is
        // already set when the pager is built.
        activity.setupPager()
        activity.updateTabVisibility()
        activity.hideDeleteItem()
        // The add-code button comes up once the groups are listed.
        activity.binding.fab.show()
    }
}
