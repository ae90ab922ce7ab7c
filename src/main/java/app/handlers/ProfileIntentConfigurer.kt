/*
 * Fills an Intent with the profile participant's id and a display name.
 */
package app.handlers

import android.content.Intent
import pl.elnobex.mkonferencja.activities.ProfileActivity

class ProfileIntentConfigurer(private val activity: ProfileActivity) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", activity.participantId)
        // The login stands in for the name when the first name is null or empty. Otherwise first
        // and last name are joined by one space, so first name A and last name B give "A B".
        val name = if (activity.participant?.firstName.isNullOrEmpty()) {
            activity.participant!!.login
        } else {
            activity.participant!!.firstName + " " + activity.participant!!.lastName
        }
        intent.putExtra("name", name)
    }

    /** Same as [invoke]. */
    fun configure(intent: Intent) = invoke(intent)
}
