package app.meeting2

import android.app.Activity
import android.content.res.Resources
import android.view.View
import app.activity.callbacks.MeetingRepository
import app.dates.DateUtils
import app.listeners.showSnackbar
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import theme.AppTimeZone
import java.util.Calendar
import java.util.TimeZone

/** The meeting store of the current event. */
val MKApp.chatManage: MeetingRepository
    get() = getChatManager()

/**
 * Start of each meeting day, from meetingDateFrom to meetingDateTo (UTC dates), at midnight in
 * the chosen time zone, in milliseconds. Empty without a config or without meeting dates.
 */
val ConferenceConfig?.timeSlotsStartAt: List<Long>
    get() {
        val config = this ?: return emptyList()
        if (config.meetingDateFrom == 0L || config.meetingDateTo < config.meetingDateFrom) return emptyList()
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = config.meetingDateFrom }
        val days = ArrayList<Long>()
        while (date.timeInMillis <= config.meetingDateTo) {
            val day = Calendar.getInstance(AppTimeZone.timeZone())
            day.clear()
            day.set(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
            days.add(day.timeInMillis)
            date.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

/** Meetings in calendar mode 1 are booked from the participant's free hours. */
val ConferenceConfig.calendarMode: Int
    get() = meetingType

fun Long.sameDay(other: Long): Boolean = DateUtils.isSameDay(this, other)

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun String.concat(other: String): String = this + other

fun LongRange.rangeStartOf(): Long = first

fun LongRange.rangeEndOf(): Long = last

/** The message is shown above buttonCancel. */
fun Activity.showSnackbar(message: String?, buttonCancel: View) = showSnackbar(message, anchor = buttonCancel)
