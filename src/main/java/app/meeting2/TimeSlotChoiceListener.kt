package app.meeting2

import android.content.DialogInterface
import pl.elnobex.mkonferencja.meeting.MeetingActivity

/**
 * Takes the hour tapped in the free-slot list: the meeting runs from that slot's start for one
 * slot length, and the start hour field shows the tapped label.
 */
class TimeSlotChoiceListener(
    private val activity: MeetingActivity,
    private val labels: Array<String?>,
    private val starts: List<Long>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val start = starts[which].toInt()
        activity.showTimeRange(start, start + activity.pendingIndex)
        activity.binding.noteField.setText(labels[which])
    }
}
