/*
 * Fills an Intent with the speaker's userId as receiverId and a display name. The name is "first
 * last" when the first name has text, otherwise the login. The code throws if speaker or
 * speakerRequest is null.
 */
package app.handlers

import android.content.Intent
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class SpeakerIntentBuilder(
    private val activity: SpeakerActivity
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", activity.speaker!!.userId)
        val name: String
        if (activity.speakerRequest?.firstName.isNullOrBlank()) {
            name = activity.speakerRequest!!.login
        } else {
            name = "${activity.speakerRequest!!.firstName} ${activity.speakerRequest!!.lastName}"
        }
        intent.putExtra("name", name)
    }

    /** Same as [invoke]. */
    fun applyTo(intent: Intent) = invoke(intent)
}
