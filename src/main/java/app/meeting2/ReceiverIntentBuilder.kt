/*
 * Puts the current participant's id and display name into an intent as the "receiverId" and "name"
 * extras; it can be passed as a function value or called through applyTo.
 */
package app.meeting2

import android.content.Intent
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class ReceiverIntentBuilder(private val activity: MeetingPreviewActivity) : (Intent) -> Unit {
    fun applyTo(intent: Intent) = invoke(intent)

    override fun invoke(intent: Intent) {
        // With no participant, both extras are put as null.
        intent.putExtra("receiverId", activity.participant?.id)
        // Uses the nickname when firstName.isNullOrEmpty() is true, otherwise "firstName lastName".
        intent.putExtra("name", if (activity.participant?.firstName.isNullOrEmpty()) activity.participant?.nickname else activity.participant?.firstName + " " + activity.participant?.lastName)
    }
}
