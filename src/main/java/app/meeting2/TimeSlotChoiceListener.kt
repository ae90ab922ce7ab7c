package app.meeting2

import android.content.DialogInterface
import pl.elnobex.mkonferencja.meeting.MeetingActivity

/**
 * One of the participant's free hours, picked from the list: the meeting takes that term, from
 * its start (seconds) for pendingIndex seconds.
 */
class TimeSlotChoiceListener(
    private val activity: MeetingActivity,
    private val labels: Array<String?>,
    private val starts: List<Long>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val start = starts[which].toInt()
        activity.showTimeRange(start, start + activity.pendingIndex)
        activity.binding.noteField.setText(labels[which])
        dialog.dismiss()
    }
}
