package app.meeting2

import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingStateUpdater(private val activity: MeetingPreviewActivity) : () -> Unit {
    override fun invoke() {
        // an accepted meeting (1) gets canceled (4), any other one rejected (3)
        if (activity.meeting != null && activity.meeting!!.size == 1) {
            // A null meeting falls through to reject (3).
            activity.sendMeetingResponse(4)
        } else {
            activity.sendMeetingResponse(3)
        }
    }
}
