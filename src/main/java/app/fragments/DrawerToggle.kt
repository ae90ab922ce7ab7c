/*
 * Handles opening and closing of the navigation drawer for a NavigationDrawerFragment. Opening may
 * start a participant sync, limited through the shared NavigationDrawerFragment.lastSyncTime to
 * one every 60 seconds for a logged-in user, and otherwise updates the footer. Opening also
 * refreshes the options menu, briefly shows the FAB when the list can scroll, and on the first
 * opening shows an edit-profile tooltip. Both callbacks do nothing when the fragment is no longer
 * added.
 */
package app.fragments

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.account.UserManager
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ConferenceSync
import app.meeting.DelayedViewAttach
import app.meeting.Edge
import app.meeting.Popup

class DrawerToggle(
    drawerLayout: DrawerLayout,
    val fragment: NavigationDrawerFragment,
    activity: FragmentActivity?
) : ActionBarDrawerToggle(activity, drawerLayout, R.string.open, R.string.close) {

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)

        if (!fragment.isAdded) {
            return
        }
        var f = fragment

        try {
            val manager = ConferenceSync(f.activity)
            val userManager = UserManager(f.activity)
            // Example: a sync started 30 s ago takes the else branch. The time is recorded before
            // the request starts, so any opening within the next 60 s skips the sync even if that
            // request fails.
            if (System.currentTimeMillis() - NavigationDrawerFragment.lastSyncTime > 60000 && userManager.isLoggedIn) {
                NavigationDrawerFragment.lastSyncTime = System.currentTimeMillis()
                manager.fetchParticipantsIntegrated(ReloadCallback(f))
            } else {
                f.updateFooterVisibility()
            }
        } catch (e: Exception) {
        }

        f.activity?.invalidateOptionsMenu()

        f = fragment
        // The FAB is shown for 2000 ms as a cue that more items lie below, then hidden through the
        // fragment's handler.
        if (f.canScrollDown) {
            f.binding?.fab?.show()
            f.mainHandler.postDelayed({ f.binding?.fab?.hide() }, 2000)
        }

        f = fragment

        val userManager = UserManager(f.activity)
        if (f.conferenceConfig != null && f.conferenceConfig!!.isModuleEnabled(11)
            && userManager.isLoggedIn
        ) {
            // The edit-profile tooltip is shown only on the first drawer opening
            if (f.conferenceConfig != null && f.conferenceConfig!!.prefs.getBoolean("drawer_open_firstLaunch", true)) {
                // The flag is cleared before the popup is built, so the tooltip is attempted only
                // once even if building it throws.
                f.conferenceConfig?.prefs?.putBoolean("drawer_open_firstLaunch", false)

                val button = f.binding!!.imageButtonEditUser
                val bubble = Popup(Popup.findActivity(button.context)!!, button, f.view)

                val text = f.getString(R.string.tooltip_edit_profile)
                bubble.textView?.text = text
                val color = ContextCompat.getColor(
                    f.requireActivity(),
                    R.color.background_tip
                )
                bubble.popupView.color = color
                bubble.textView?.setTextColor(Color.WHITE)
                bubble.popupView.corner = 5
                bubble.popupView.position = Edge.BOTTOM
                bubble.animationResId = R.anim.fade_in
                bubble.exitAnimResId = 0
                bubble.overlayView.addView(bubble.popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

                // Posted to the button's queue so the popup is attached after this callback
                // returns.
                button.post(
                    DelayedViewAttach(
                        bubble,
                        null,
                        2000
                    )
                )
            }
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)

        if (!fragment.isAdded) {
            return
        }

        fragment.activity?.invalidateOptionsMenu()
    }
}
