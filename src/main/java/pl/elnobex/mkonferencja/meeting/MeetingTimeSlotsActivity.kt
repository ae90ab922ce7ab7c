/*
 * Shows meeting time slots in tabbed pages, one page per day start in timeSlotStarts, where slots
 * can be selected, cleared and saved. onCreate reads the mode and start page from the intent,
 * fills the day starts from the app config and runs a mode-specific initializer; setupViewPager
 * then attaches the adapter and tabs and picks the opening page. Each page fragment is kept in
 * fragments by position, which the clear button and the selection handler walk. Pages read
 * meetings when they are created, so loadMeetings must have run by then for them to receive the
 * list.
 */
package pl.elnobex.mkonferencja.meeting

import app.account.UserManager
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.FinishAnimActivity
import app.util.ButtonUtils
import com.google.android.material.tabs.TabLayoutMediator
import pl.mkonferencja.optometria.databinding.ActivityMeetingTimeSlotsBinding
import kotlinx.coroutines.launch
import model.Meeting
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import theme.AppTimeZone
import app.meeting2.SlotsFragment
import app.meeting2.NewTimeSlotsInitializer
import app.meeting2.UserTimeSlotsInitializer
import app.meeting2.saveTimeSlots
import app.meeting2.sameDay
import app.meeting2.timeSlotsStartAt
import java.text.SimpleDateFormat
import java.util.Locale

class MeetingTimeSlotsActivity : FinishAnimActivity() {
    lateinit var binding: ActivityMeetingTimeSlotsBinding
    /**
     * Fragments keyed by page position, filled only in SlotsPagerAdapter.createFragment and
     * emptied in onDestroy.
     */
    var fragments = SparseArray<SlotsFragment>()
    var userSlotIds: List<Int>? = null
    /**
     * Page to open; -1 means no explicit page, so setupViewPager searches by date.
     */
    var position = -1
    lateinit var dateFormat: SimpleDateFormat
    /**
     * Start times of each day's page in epoch milliseconds, compared against
     * System.currentTimeMillis; its size is the page count.
     */
    var timeSlotStarts = ArrayList<Long>()
    var mode = TimeSlotsMode.USER_TIME_SLOT
    var selectedSlots = ArrayList<Int>()
    var meetings: ArrayList<Meeting>? = null

    companion object {
        const val DEFAULT_MODE: Int = 0
        const val REQUEST_CODE: Int = 0
    }

    /**
     * Applies the slide animation on every finish, including the up button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingTimeSlotsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Tab titles show day, full month name and year in the app's time zone.
        dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        dateFormat.timeZone = AppTimeZone.timeZone()
        timeSlotStarts.addAll(getAppConfig().timeSlotsStartAt)

        // The extra is used as an ordinal into TimeSlotsMode, so a missing extra or intent selects
        // the first constant.
        mode = TimeSlotsMode.values()[intent?.getIntExtra("TIME_SLOTS_MODE", DEFAULT_MODE) ?: DEFAULT_MODE]
        // Falls back to -1 when the extra or the intent is missing.
        position = intent?.getIntExtra("TIME_SLOTS_POSITION", position) ?: -1

        title = when (mode) {
            TimeSlotsMode.NEW_TIME_SLOT -> {
                // Runs synchronously before the title is assigned.
                NewTimeSlotsInitializer.run(this)
                getString(R.string.meeting_date)
            }
            TimeSlotsMode.USER_TIME_SLOT -> {
                // Runs in a coroutine, so the title is set before this initializer finishes.
                lifecycleScope.launch {
                    UserTimeSlotsInitializer.run(this@MeetingTimeSlotsActivity)
                }
                getString(R.string.meeting_user_time_slots)
            }
        }

        binding.tabLayout.setBackgroundColor(AppTimeZone.primaryColor())
        // No tabs are shown when the meeting start date is 0 or there are no day starts.
        if (getAppConfig()?.meetingDateFrom == 0L) binding.tabLayout.visibility = View.GONE
        if (timeSlotStarts.isEmpty()) binding.tabLayout.visibility = View.GONE

        ButtonUtils.setBackgroundTint(binding.buttonClear, ContextCompat.getColor(this, R.color.grey_600))
        ButtonUtils.setBackgroundTint(binding.buttonSave, AppTimeZone.accentColor())
        // Empties the stored selection and clears every page built so far.
        binding.buttonClear.setOnClickListener {
            selectedSlots.clear()
            fragments.forEach { _, fragment -> fragment.clearSelection() }
        }
        binding.buttonSave.setOnClickListener {
            // Launched in lifecycleScope, so the save is cancelled if the activity is destroyed.
            lifecycleScope.launch { saveTimeSlots() }
        }
    }

    fun setupViewPager() {
        binding.viewPager.adapter = SlotsPagerAdapter(activity = this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> dateFormat.format(timeSlotStarts[position]).also { tab.text = it } }.attach()
        when {
            // A position of zero or above is applied directly; the default -1 falls
            // through to the date search below.
            position >= 0 -> binding.viewPager.currentItem = position
            else -> {
                // Open today's page, or the last page when every day is already over
                for (index in timeSlotStarts.indices) {
                    if (timeSlotStarts[index].sameDay(System.currentTimeMillis())) {
                        binding.viewPager.setCurrentItem(index, false)
                        break
                    }
                }
                // Runs after the loop and overrides its match: with three day starts all earlier
                // than now, the pager opens page 2.
                if (timeSlotStarts.isNotEmpty() && timeSlotStarts.last() < System.currentTimeMillis()) binding.viewPager.setCurrentItem(timeSlotStarts.size - 1, false)
            }
        }
    }

    fun loadMeetings() {
        val userManager = UserManager(this)
        // Throws if MKApp.instance is null.
        val dbHelper = MKApp.instance!!.getChatManager().dbHelper
        val cursor = dbHelper.readableDatabase.rawQuery(
            "SELECT * FROM Meeting WHERE meetingStatus != 2 AND meetingStatus != 3 AND meetingStatus != 4",
            null
        )
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and meetings becomes an empty list.
        cursor.moveToFirst()
        val list = ArrayList<Meeting>()
        while (!cursor.isAfterLast) {
            list.add(dbHelper.meetingFromCursor(cursor))
            cursor.moveToNext()
        }
        cursor.close()
        // Statuses 1, 3 and 4 are kept; any other becomes 6 for the user's own meetings and 5 otherwise
        val meetings = list.map { meeting ->
            when {
                meeting.meetingStatus == 1 || meeting.meetingStatus == 3 || meeting.meetingStatus == 4 -> {
                    meeting
                }
                userManager.userProfile.id == meeting.createdBy -> {
                    // apply changes the Meeting objects read from the cursor in place rather than
                    // building new ones.
                    meeting.apply { meetingStatus = 6 }
                }
                else -> meeting.apply { meetingStatus = 5 }
            }
        }
        this@MeetingTimeSlotsActivity.meetings = ArrayList(meetings)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the page references so clear and selection handling no longer reach destroyed
        // fragments.
        fragments.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one SlotsFragment per entry of timeSlotStarts and registers it in fragments.
     */
    inner class SlotsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return timeSlotStarts.size
        }

        override fun createFragment(position: Int): Fragment {
            // Slots can be selected only when creating a new time slot.
            val isFreeEnabled = mode == TimeSlotsMode.NEW_TIME_SLOT
            val selectedMeetingId = timeSlotStarts[position]
            return SlotsFragment().apply {
                selectionEnabled = isFreeEnabled
                this.selectedMeetingId = selectedMeetingId
                hiddenSlotIds = selectedSlots
                visibleSlotIds = userSlotIds
                // Keeps the selection on one page: a change here clears every other registered
                // page but skips this position.
                onSelectionChanged = {
                    fragments.forEach { key, fragment ->
                        if (key == position) {
                            return@forEach
                        }
                        fragment.clearSelection()
                    }
                }
                // Passes the current meetings value, which is null if loadMeetings has not run
                // yet.
                meetings = this@MeetingTimeSlotsActivity.meetings
            }.apply { fragments.put(position, this) }
        }
    }
}
