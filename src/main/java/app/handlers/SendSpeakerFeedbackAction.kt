package app.handlers

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SpeakerActivity

/**
 * When invoked, shows a sending dialog and sends a business card to the current speaker's nId
 * through the meeting repository, with BusinessCardCallback2 handling the reply.
 */
class SendSpeakerFeedbackAction(private val activity: SpeakerActivity) : () -> Unit {
    override fun invoke() {
        val speakerActivity = activity;
        speakerActivity.showDialogById(R.string.sending)
        MKApp.instance!!.meetingRepository
            .sendBusinessCard(speakerActivity.speaker!!.nId, BusinessCardCallback2(speakerActivity))
    }
}
