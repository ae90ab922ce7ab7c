/*
 * Adds the activity's speakerRequest to an intent as the "participant" extra; applyTo does the
 * same thing.
 */
package app.handlers

import android.content.Intent
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class SpeakerIntentInitializer(private val activity: SpeakerActivity): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("participant", activity.speakerRequest)
    }


    /** Same as [invoke]. */
    fun applyTo(intent: Intent) = invoke(intent)
}
