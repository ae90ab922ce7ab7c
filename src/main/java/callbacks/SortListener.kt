package callbacks

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.EventSortDialog
import navigation.NavDrawerCallback
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity

/**
 * Listener of the events sort dialog (kind 8: the event switcher). A changed order or old-events
 * setting makes every events page reload its list with the new settings.
 */
class SortListener(private val activity: EventSwitcherActivity, private val kind: Int) :
    EventSortDialog.SortCallback, NavDrawerCallback {

    override fun refreshEvents() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_REFRESH_GROUPS"))
    }
}
