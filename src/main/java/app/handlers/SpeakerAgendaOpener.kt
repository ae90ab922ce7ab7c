/*
 * Opens AgendaDetailActivity for an event chosen on the speaker screen, with a slide animation.
 */
package app.handlers

import android.content.Intent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import app.model.Event

class SpeakerAgendaOpener(
    private val activity: SpeakerActivity
) : (Event) -> Unit {
    override fun invoke(item: Event) {
        // Fills the intent extras for the selected agenda item
        val extras = AgendaLaunchIntentInitializer(item)
        val intent = Intent(activity, AgendaDetailActivity::class.java)
        extras(intent)
        activity.startActivity(intent, null)
        // Set right after startActivity so the animation applies to this launch, sliding the new
        // screen in from the right.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
