/*
 * Works as a no-argument callback that reads and rewrites an EventSwitcherActivity's events list,
 * activeGroupPosition and pager. Each conference of the chosen group is removed from the sync
 * manager before the group row is deleted and the groups are reloaded. The branch taken at the end
 * depends on the size of the reloaded list and on UserManager's login state.
 */
package app.handlers

import android.content.Intent
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import app.account.UserManager
import kotlin.jvm.internal.Lambda
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

/**
 * Removes the selected event group together with its conferences and refreshes [EventSwitcherActivity].
 * When no group is left, the user is logged out or sent back to the splash screen.
 */
internal class EventSwitchLogoutLambda(private val activity: EventSwitcherActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The group id is read from the list entry at activeGroupPosition, so events must already
        // be loaded and the position must be in range.
        val groupId = activity.events!![activity.activeGroupPosition].id
        val db = MKApp.instance!!.getDatabaseHelper()
        val conferences = db.getConferences(groupId)
        for (conf in conferences) {
            val confId = conf.id
            MKApp.instance!!.getSyncManager().removeConference(confId)
            // The removed conference was the active one
            if (TextUtils.equals(MKApp.instance!!.getSessionManager().conferenceId, confId)) {
                // The managers are released and the session conference id is cleared only when a
                // removed conference is the session's current one.
                MKApp.instance!!.releaseManagers(false)
                MKApp.instance!!.getSessionManager().conferenceId = null
            }
        }
        MKApp.instance!!.getDatabaseHelper().deleteGroup(groupId)
        activity.events = MKApp.instance!!.getDatabaseHelper().getGroups()
        activity.updateTabVisibility()
        // This resets to the first tab because the old index may be past the end of the shorter
        // list. For example, deleting at index 2 out of three groups leaves only two.
        activity.activeGroupPosition = 0
        activity.setupPager()
        activity.hideDeleteItem()
        val userManager = UserManager(activity)
        val events = activity.events
        if (events != null && events.size == 0 && userManager.isLoggedIn()) {
            activity.showLoading(R.string.logout_in_progress)
            userManager.logout(PushMessagingService.getStoredToken(), EventSwitcherCallback2(activity, userManager))
        } else if (activity.events!!.size == 0) {
            val intent = Intent(activity.applicationContext, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        } else {
            val pager = activity.binding.pager as ViewPager2
            val adapter = pager.adapter
            adapter?.notifyDataSetChanged()
        }
    }
}
