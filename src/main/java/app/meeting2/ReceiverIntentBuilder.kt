package app.meeting2

import android.content.Intent
import androidx.appcompat.widget.m_2
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class ReceiverIntentBuilder(private val activity: MeetingPreviewActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", activity.participant?.id)
        // Uses the nickname when m_2.a0(firstName) is true, otherwise "firstName lastName".
        intent.putExtra("name", if (m_2.a0(activity.participant?.firstName)) activity.participant?.nickname else activity.participant?.firstName + " " + activity.participant?.lastName)
    }
}
