/*
 * Adds the profile activity's participant to a given intent as the "participant" extra, through
 * invoke or its configure alias.
 */
package app.handlers

import android.content.Intent
import pl.elnobex.mkonferencja.activities.ProfileActivity

class ProfileParticipantIntent(private val activity: ProfileActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("participant", activity.participant)
    }

    /** Same as [invoke]. */
    fun configure(intent: Intent) = invoke(intent)
}
