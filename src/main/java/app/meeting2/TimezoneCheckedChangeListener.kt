package app.meeting2

import android.widget.CompoundButton
import java.util.TimeZone

/**
 * The "device time zone" choice on the meetings screen: once checked, meeting times are shown in
 * the device's zone (timezoneType 1).
 */
class TimezoneCheckedChangeListener(
    private val fragment: MeetingsFragment,
    private val timeZone: TimeZone
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.conferenceState?.storage?.putString("timezone", timeZone.id)
            fragment.conferenceState?.storage?.putLong("timezoneType", 1L)
            fragment.refreshTimes()
        }
    }
}
