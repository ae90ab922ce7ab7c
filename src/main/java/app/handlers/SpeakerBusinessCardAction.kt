/*
 * Opens the business card screen from the speaker screen: it builds the intent, passes it through
 * BusinessCardIntentConfigurator, starts it with no options and applies the slide transition.
 */
package app.handlers

import android.content.Intent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class SpeakerBusinessCardAction(private val activity: SpeakerActivity) : Function0<Unit> {
    override fun invoke() {
        val newActivity = Intent(activity, BusinessCardActivity::class.java)
        BusinessCardIntentConfigurator.invoke(newActivity)
        activity.startActivity(newActivity, null)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
