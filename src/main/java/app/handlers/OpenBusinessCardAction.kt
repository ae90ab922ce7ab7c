package app.handlers

import android.content.Intent
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity

class OpenBusinessCardAction(
    private val activity: ProfileActivity,
) : Function0<Unit> {

    override fun invoke() {
        val intent = Intent(activity, BusinessCardActivity::class.java)
        // Extras must be set before the activity is started.
        BusinessCardIntentInit.invoke(intent)
        activity.startActivity(intent, null)
        // Called right after startActivity so the slide applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
