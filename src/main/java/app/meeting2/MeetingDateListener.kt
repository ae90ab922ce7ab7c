package app.meeting2

import android.app.DatePickerDialog
import android.widget.DatePicker
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import theme.AppTimeZone
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The day picked for a meeting: it becomes the meeting's start day and the hour chosen before is
 * cleared, as the free hours differ from day to day.
 */
class MeetingDateListener(private val activity: MeetingActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val day = Calendar.getInstance(AppTimeZone.timeZone())
        day.clear()
        day.set(year, month, dayOfMonth)
        activity.startDate = day
        activity.endDate = day.clone() as Calendar
        val format = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
        format.timeZone = AppTimeZone.timeZone()
        activity.binding.nameField.setText(format.format(day.time))
        activity.binding.noteField.setText("")
    }
}
