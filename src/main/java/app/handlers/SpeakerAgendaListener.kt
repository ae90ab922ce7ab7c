/*
 * Receives agenda item events for the speaker screen. A loaded event opens its detail screen with
 * the slide animation. A favourite change updates the speaker favourite state in a coroutine and
 * flags the shared refresh notifier.
 */
package app.handlers

import android.content.Intent
import notifications.RefreshNotifier
import app.model.Event
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ItemCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SpeakerAgendaListener(activity: SpeakerActivity) : ItemCallback {

    val activity = activity

    override fun onItemLoaded(event: Event) {
        val activity = activity
        val intent = Intent(activity, AgendaDetailActivity::class.java)
        // Same tag_agenda_item key that AgendaLaunchIntentInitializer uses for the agenda detail
        // screen.
        intent.putExtra("tag_agenda_item", event)
        activity.startActivity(intent, null)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    override fun onItemChanged(event: Event, isFavored: Boolean) {
        val activity = activity
        // The update runs in a coroutine, so it may still be running when the refresh flag below
        // is set.
        activity.lifecycleScope.launch { updateSpeakerFavorite(isFavored, event, activity) }
        RefreshNotifier.getInstance().setRefreshNeeded(true)
    }
}
