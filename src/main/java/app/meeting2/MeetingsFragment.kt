/*
 * Shows a conference's meeting schedule as one swipeable tab per day, with a button to start a new
 * meeting, a choice between event and device time zone, and a menu toggle for meeting reminders.
 * The list of day start times in dayTimestamps drives the pager; launchRefresh reloads that list,
 * tells each live day page to reload and re-arms reminder alarms. refreshMeetings first asks the
 * chat manager to load meetings and then calls launchRefresh, whether the load succeeds or fails.
 * It runs on view creation and whenever a local "refresh-meetings" broadcast arrives. The time
 * zone choice is stored in appConfig prefs as "timezone" and "timezoneType", and is re-read on
 * every view creation and resume.
 */
package app.meeting2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.MeetingsBinding
import app.handlers.CheckedChangeListener
import app.handlers.ClickDispatcher
import app.meeting.CallbackDispatcher
import app.meeting.ClickRouter
import app.tabs.TabConfigurator
import app.dates.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import theme.AppTimeZone
import app.nav.AppHelpers

class MeetingsFragment : BaseFragment<MeetingsBinding>() {

    /**
     * Created in onViewCreated; null until then, so the notify calls before that point do nothing.
     */
    private var pagerAdapter: MeetingsPagerAdapter? = null
    /**
     * Day pages that are currently alive: createFragment adds each page, and each page removes
     * itself on ON_DESTROY, so launchRefresh reloads only pages that still exist.
     */
    private val dayFragments = mutableListOf<MeetingFragment>()
    var dateFormat: SimpleDateFormat? = null
    /**
     * Day start times in milliseconds; this list backs the pager's item count, its item ids and
     * the tab order.
     */
    val dayTimestamps = ArrayList<Long>()
    /**
     * Kept from onCreateOptionsMenu so that the toggle can swap its icon; it stays null until the
     * menu is built.
     */
    private var notificationItem: MenuItem? = null
    /**
     * Registered in onViewCreated; reading permissionLauncher before that throws, as with any
     * unset lateinit property.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object

    /** The screen that starts a new meeting is opened through resultLauncher. */
    val permissionLauncher get() = resultLauncher
    val conferenceState get() = appConfig

    /** Shows the days and meetings again after the time zone choice changed. */
    fun refreshTimes() {
        launchRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates by layout id and then binds, so the view's root is the one that boundData
        // holds.
        val view = inflater.inflate(R.layout.fragment_meetings, container, false)
        boundData = MeetingsBinding.bind(view)
        setHasOptionsMenu(true)
        return boundData?.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_meeting, menu)
        notificationItem = menu.findItem(R.id.nav_notifi_meeting)
        // The icon shows the saved preference, which is off when the key is missing.
        if (appConfig?.prefs?.getBoolean("meetings_notifications", false) == true) {
            notificationItem?.setIcon(R.drawable.ic_notifications_active)
        } else {
            notificationItem?.setIcon(R.drawable.ic_notifications_off)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notifi_meeting -> {
                // Toggle notifications
                val turnOn = appConfig?.prefs?.getBoolean("meetings_notifications", false) != true
                if (turnOn) {
                    notificationItem?.setIcon(R.drawable.ic_notifications_active)
                    AppHelpers.showSnackbarColor(this@MeetingsFragment, getString(R.string.alert_meetings_notifications_on))
                    scheduleAlarms()
                } else {
                    notificationItem?.setIcon(R.drawable.ic_notifications_off)
                    AppHelpers.showSnackbarColor(this@MeetingsFragment, getString(R.string.alert_meetings_notifications_off))
                    cancelAlarms()
                }
                appConfig?.prefs?.putBoolean("meetings_notifications", turnOn)
            }
        }
        // Returns false for every item, including the toggle it handles.
        return false
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach. The receiver property is initialised when the
        // fragment is constructed, before onAttach runs.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            refreshReceiver,
            android.content.IntentFilter("refresh-meetings")
        )
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            refreshMeetings()
        }
    }


    fun refreshMeetings() {
        // Without a login there is nothing to load, and the pager keeps its current days.
        if (!UserManager(activity).isLoggedIn()) return
        val chatManager = MKApp.instance!!.chatManage
        val integrateResult = chatManager.loadIntegratedMeetings(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                // Both outcomes clear the pending task and refresh from whatever is stored
                // locally, skipping the refresh when the fragment is no longer in an activity.
                primaryTask = null
                if (activity != null) {
                    launchRefresh()
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                if (activity != null) {
                    launchRefresh()
                }
            }
        })
        primaryTask = integrateResult
    }

    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        updateTimezone()

        val now = System.currentTimeMillis()
        var offset: Long = -1

        // Works out whether the meeting period is over. Example: with a raw offset of 3,600,000 ms
        // and daylight time at meetingDateTo, 7,200,000 ms is subtracted from meetingDateTo, one
        // day is then added, and if the current time is past that point the time and new-meeting
        // buttons are hidden.
        val timeZoneId = appConfig?.timezone ?: "UTC"
        val calendar = TimeZone.getTimeZone(timeZoneId).let { tz ->
            offset = tz.rawOffset.toLong()
            if (tz.inDaylightTime(java.util.Date(appConfig?.meetingDateTo ?: 0L))) {
                offset += (1000 * 60 * 60) // 1 hour
            }
            Calendar.getInstance().apply { timeInMillis = (appConfig?.meetingDateTo ?: 0L) - offset }
        }

        calendar.add(Calendar.DAY_OF_MONTH, 1)
        if (now > calendar.timeInMillis) {
            boundData?.buttonTime?.visibility = View.GONE
            boundData?.fabNewMeeting?.visibility = View.GONE
        }

        if (!UserManager(activity).isLoggedIn()) {
            AppHelpers.showSnackbar(this@MeetingsFragment, getString(R.string.alert_chat_must_be_login))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTimezone()

        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CallbackDispatcher(this, 18)
        )

        boundData?.fabNewMeeting?.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(0)),
            intArrayOf(
                MKApp.instance!!.currentConferenceState?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
        )
        boundData?.fabNewMeeting?.setOnClickListener(ClickRouter(this, 24))
        // Because && binds tighter than ||, the button is hidden when the config exists with
        // meetingDateFrom of 0, or when meetings are limited to groups and the user is in none of
        // them.
        if (appConfig != null && appConfig?.meetingDateFrom == 0L ||
            appConfig?.hasMeetingGroups() == true &&
            !UserManager.containsAnyGroup(appConfig?.allowMeetingsForGroups)
        ) {
            boundData?.fabNewMeeting?.hide()
        }

        dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        dayTimestamps.clear()
        dayTimestamps.addAll(appConfig.timeSlotsStartAt)

        boundData?.tabLayout?.setBackgroundColor(
            MKApp.instance!!.currentConferenceState?.primaryColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
        )

        if (appConfig != null && appConfig?.meetingDateFrom == 0L) {
            boundData?.tabLayout?.visibility = View.GONE
        }

        pagerAdapter = MeetingsPagerAdapter(this)
        boundData?.viewPager?.adapter = pagerAdapter

        refreshMeetings()

        // Opens on the tab whose day is today. If the last day is already past, the last tab wins
        // instead; with three past days, index 2 is shown.
        var index = 0
        for (timestamp in dayTimestamps) {
            if (DateUtils.isSameDay(timestamp, System.currentTimeMillis())) {
                boundData?.viewPager?.setCurrentItem(index, false)
                break
            }
            index++
        }
        if (!dayTimestamps.isEmpty() &&
            dayTimestamps.get(dayTimestamps.size - 1) < System.currentTimeMillis()
        ) {
            boundData?.viewPager?.setCurrentItem(dayTimestamps.size - 1, false)
        }

        if (dayTimestamps.isEmpty()) {
            boundData?.fabNewMeeting?.hide()
            boundData?.tabLayout?.visibility = View.GONE
        }

        // Attached after the adapter is set, since the mediator builds the tabs from the pager's
        // adapter.
        TabLayoutMediator(
            boundData!!.tabLayout,
            boundData!!.viewPager,
            TabConfigurator(this, 18)
        ).attach()

        boundData?.buttonTime?.let {
            app.util.ButtonUtils.setBackgroundTint(
                it,
                MKApp.instance!!.currentConferenceState?.primaryColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
            )
        }
        boundData?.buttonTime?.setOnClickListener(ClickDispatcher(this, 20))

        if (appConfig != null && appConfig?.meetingType == 1) {
            boundData?.buttonTime?.visibility = View.GONE
        }
    }

    /**
     * Called on both view creation and resume, so the radio group and the stored zone follow
     * changes to the device zone made while the screen was away.
     */
    private fun updateTimezone() {
        val tz = appConfig?.timezone ?: "UTC"
        val timeZone = TimeZone.getTimeZone(tz)
        val eventTz = timeZone

        // With meetingType 1 the event zone is forced: the choice is hidden, the event zone is
        // stored as type 0, and no listeners are installed.
        if (appConfig != null && appConfig?.meetingType == 1) {
            boundData?.radioGroupTimezones?.visibility = View.GONE
            appConfig?.prefs?.putString("timezone", timeZone.id)
            appConfig?.prefs?.putLong("timezoneType", 0)
            return
        }

        val prefTz = appConfig?.prefs?.getString("timezone", "")
        val deviceTz = Calendar.getInstance().timeZone
        val timezonePref = appConfig?.prefs?.getLong("timezoneType")

        // On first use, with no stored zone, the event zone is saved as the default choice.
        val storedTz = if (prefTz.isNullOrEmpty()) {
            val tzId = timeZone.id
            appConfig?.prefs?.putString("timezone", tzId)
            appConfig?.prefs?.putLong("timezoneType", 0)
            TimeZone.getTimeZone(tzId)
        } else {
            TimeZone.getTimeZone(prefTz)
        }

        // The choice is offered only when the device and event zones differ in their rules. When
        // they match, the choice resets to the event zone.
        if (!deviceTz.hasSameRules(timeZone)) {
            boundData?.radioGroupTimezones?.visibility = View.VISIBLE
        } else {
            boundData?.radioGroupTimezones?.visibility = View.GONE
            appConfig?.prefs?.putString("timezone", timeZone.id)
            appConfig?.prefs?.putLong("timezoneType", 0)
        }

        // Type 1 means the device zone was chosen. If the device zone changed since it was saved,
        // the new device zone id replaces the stored one.
        if (timezonePref == 1L) {
            boundData?.radioTimezoneDevice?.isChecked = true
            if (!deviceTz.hasSameRules(storedTz)) {
                appConfig?.prefs?.putString("timezone", deviceTz.id)
            }
        } else {
            boundData?.radioTimezoneEvent?.isChecked = true
        }

        boundData?.radioTimezoneDevice?.setOnCheckedChangeListener(
            TimezoneCheckedChangeListener(this, deviceTz)
        )
        boundData?.radioTimezoneEvent?.setOnCheckedChangeListener(
            CheckedChangeListener(this, eventTz, 2)
        )

        // Rebinds the day pages so their times follow the zone that is now stored.
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeChildFragments()
    }

    /**
     * Starts on the main thread. Only the config read and the alarm work move to the IO
     * dispatcher, and the list and adapter are updated back on the main thread.
     */
    private fun launchRefresh() = lifecycleScope.launch {
        // The day-title formatter follows the zone currently selected for the app.
        dateFormat?.timeZone = AppTimeZone.timeZone()

        val slots = withContext(Dispatchers.IO) {
            val startTimes = appConfig.timeSlotsStartAt

            // Cancels every alarm before scheduling again, so meetings that were edited or removed
            // do not keep stale reminders.
            cancelAlarms()
            if (appConfig != null && appConfig?.prefs?.getBoolean("meetings_notifications", false) == true) {
                scheduleAlarms()
            }
            startTimes
        }
        dayTimestamps.clear()
        dayTimestamps.addAll(slots)

        for (fragment in dayFragments) {
            fragment.loadData()
        }

        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Arms one wake-up alarm per qualifying meeting across the whole range that the chat manager
     * returns.
     */
    private fun scheduleAlarms() {
        val chatManager = MKApp.instance!!.chatManage
        val userProfile = UserManager(requireContext().applicationContext).userProfile
        val manager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        for (meeting in chatManager.getMeetingsBetween(0, Int.MAX_VALUE)) {
            val now = System.currentTimeMillis() / 1000
            // Skips meetings whose size is not 1, and those whose ownerId minus 900 seconds is
            // already past, because their reminder time would be in the past.
            if (meeting.size != 1 || meeting.ownerId - 900 < now) continue

            val intent = Intent(context, AlarmReceiver::class.java).apply {
                putExtra("meeting", meeting)
                putExtra("meetingId", meeting.id)
                putExtra("slug", MKApp.instance!!.getSessionManager().slug)
                putExtra("type", "meeting")
                // The title names the other participant: the invited one when the current user
                // created the meeting, the creator otherwise.
                val profileId = if (meeting.createdAt == userProfile.id) meeting.invited else meeting.createdAt
                val title = "${getString(R.string.meeting)} - " + DatabaseHelper.getParticipant(context, profileId)?.getName()
                putExtra("title", title)
            }

            // alarm request codes are the meeting id offset by 400000
            val pendingIntent = PendingIntent.getBroadcast(
                context, 400000 + meeting.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Example: ownerId 1,700,000,900 gives 1,700,000,900,000 ms minus 900,000 ms, which is
            // 1,700,000,000,000 ms.
            val time = meeting.ownerId * 1000L - 15 * 60 * 1000 // 15 minutes before

            manager?.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    /**
     * Rebuilds the same request code and receiver for each meeting. Android matches pending
     * intents without regard to extras, so a bare intent finds the alarm scheduled for that
     * meeting, for example request code 400012 for meeting id 12.
     */
    private fun cancelAlarms() {
        val chatManager = MKApp.instance!!.chatManage
        val manager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        for (meeting in chatManager.getMeetingsBetween(0, Int.MAX_VALUE)) {
            val intent = Intent(context, AlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context, 400000 + meeting.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            manager?.cancel(pendingIntent)
        }
    }

    /**
     * Uses day timestamps as stable item ids, so that after notifyDataSetChanged the adapter can
     * keep pages whose day is still listed and drop the others.
     */
    inner class MeetingsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = dayTimestamps.size

        override fun createFragment(position: Int): Fragment {
            val timestamp = dayTimestamps[position]
            val fragment = MeetingFragment().apply {
                // The page gets its day in seconds; for example, 1,700,000,000,000 ms becomes
                // 1,700,000,000.
                dayStart = (timestamp / 1000).toInt()
            }
            dayFragments.add(fragment)
            // Keeps dayFragments limited to live pages, so that launchRefresh never calls loadData
            // on a destroyed fragment.
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dayFragments.remove(fragment)
                }
            })
            return fragment
        }

        override fun getItemId(position: Int): Long = dayTimestamps[position]

        /**
         * Must agree with getItemId, because the adapter uses it to decide whether a saved page
         * still belongs to the data.
         */
        override fun containsItem(itemId: Long): Boolean = dayTimestamps.contains(itemId)
    }
}
