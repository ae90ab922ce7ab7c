package app.handlers

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity

class SendProfileAction(
    private val activity: ProfileActivity,
) : Function0<Unit> {

    override fun invoke() {
        // The sending dialog is shown before the request starts; BusinessCardCallback gets the
        // result.
        activity.showDialogById(R.string.sending)
        MKApp.instance!!.getChatManager().requestProfile(activity.participantId, BusinessCardCallback(activity))
    }
}
