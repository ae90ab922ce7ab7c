package app.tabs

import app.meeting2.MeetingsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Date

/**
 * Tab titles chosen by kind; owner must have the type the kind's case casts it to.
 */
class TabConfigurator(private val owner: Any, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            else -> {
                // One tab per meeting day, titled with the day's date.
                val fragment = owner as MeetingsFragment
                tab.text = fragment.dateFormat?.format(Date(fragment.dayTimestamps[position]))
            }
        }
    }
}
