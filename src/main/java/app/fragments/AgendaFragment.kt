/*
 * Builds a day-by-day conference agenda from the local SQLite tables and shows it in a ViewPager2
 * with date tabs, a jump-to-day calendar and a refresh spinner. Favorites mode, category filters
 * and search text each end in loadData(); startDbLoad(), the loading hook this class overrides,
 * rebuilds the day list off the main thread and then diffs it into AgendaPagerAdapter, whose pages
 * are AgendaDetailFragment instances. reloadAgenda() first fetches an update from the server. If
 * the participant groups are unchanged it reloads from the database; otherwise it broadcasts
 * ACTION_AGENDA_GROUPS_CHANGED. The flags isReloading and isLoadingDb are shared by the two paths
 * so that neither one hides the spinner while the other is still running.
 */
package app.fragments

import animations.fadeIn
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.AgendaDiffCallback
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.LoadingOverlayBinding
import app.dialog.FiltersDialog
import app.event.RefreshEvent
import app.model.Agenda
import app.model.Event
import app.model.Choice
import app.dates.DateUtils
import admin.push.listeners.DialogButtonListener
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeSet
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

/**
 * Shows the conference agenda as one page per day. Supports a favorites-only mode,
 * category filters, tags and text search.
 */
class AgendaFragment : BaseFragment<LoadingOverlayBinding>() {

    /**
     * Page index handed in by newInstance; it is passed to every detail page as its colorIndex,
     * not used to pick the opening page.
     */
    private var initialPosition = 0
    /**
     * Participant group chosen by the caller; when non-null, startDbLoad keeps only items whose
     * groupIds is null, empty, or contains "[index]" for this group.
     */
    private var group: Choice? = null
    /**
     * When true, the queries keep only favorited items or ids stored under myAgendaItems, and the
     * empty text switches to the favorites message.
     */
    private var favoritesOnly = false
    /**
     * Makes the jump to today's (or the nearest) day happen only after the first successful load,
     * so later reloads keep the page the user is on.
     */
    private var firstLoad = true
    /**
     * Current SearchView text. It is wrapped in LIKE wildcards and matched against title,
     * description and additional speakers.
     */
    private var searchQuery = ""
    /**
     * Set while a server fetch from reloadAgenda is in flight; the end of startDbLoad leaves the
     * spinner running while this is true.
     */
    private var isReloading = false
    /**
     * Set while startDbLoad is running; the server error callback leaves the spinner alone while
     * this is true.
     */
    private var isLoadingDb = false
    /**
     * True when at least one agenda category has its filter flag off; it only selects the filter
     * icon variant.
     */
    var filterActive = false
    /**
     * Read when the options menu is built to decide whether the filter action is shown.
     */
    var showFilterItem = false
    /**
     * Read when the options menu is built to decide whether the tag action is shown.
     */
    var showTagItem = false

    /**
     * Exposes searchView to Java callers as a plain field instead of a getter and setter pair.
     */
    @JvmField
    var searchView: SearchView? = null

    /**
     * Menu items are looked up in onCreateOptionsMenu and stay null until the menu has been
     * created; every use goes through safe calls.
     */
    private var agendaMenuItem: MenuItem? = null
    private var favoriteMenuItem: MenuItem? = null
    var filterMenuItem: MenuItem? = null
    var tagMenuItem: MenuItem? = null

    /**
     * Snapshot of the participant groups taken before a server fetch, compared against the
     * refreshed list to detect a group change.
     */
    private var agendaGroups = ArrayList<Choice>()
    /**
     * Days currently shown; tab titles and calendar day taps index into this list, so it must be
     * kept in step with the adapter's own copy.
     */
    private var agendaDays = ArrayList<Agenda>()
    /**
     * Kept so startDbLoad can diff new results into the same adapter instead of replacing it.
     */
    private var pagerAdapter: AgendaPagerAdapter? = null

    /**
     * Inflates fragment_agenda but binds it through LoadingOverlayBinding, which gives access to
     * the pager, tabs, calendar, empty view and swipe refresh used throughout.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_agenda, group, false)
        boundData = LoadingOverlayBinding.bind(view)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)
        return boundData!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and tab mediator have to exist before loadData can deliver results into
        // them.
        setupUI()
        loadData()
    }

    /**
     * Wires the static parts of the screen once per view: colors, pager, tab titles, calendar
     * picker and the refresh observer.
     */
    private fun setupUI() {
        if (favoritesOnly) {
            boundData?.empty?.textView?.setText(R.string.empty_favorites)
        } else {
            boundData?.empty?.textView?.setText(R.string.empty_agenda)
        }

        boundData?.swipeRefresh?.setColorSchemeColors(accentOrDefault())
        // Swipe-to-refresh is used only as a progress indicator; the gesture stays disabled except
        // while loading.
        boundData?.swipeRefresh?.setEnabled(false)

        boundData?.tabLayout?.setBackgroundColor(primaryOrDefault())

        val adapter = AgendaPagerAdapter(this)
        pagerAdapter = adapter
        boundData?.viewPager?.setAdapter(adapter)
        // The pager stays hidden until a load finishes and decides between showing days or the
        // empty text.
        boundData?.viewPager?.setVisibility(View.GONE)

        // Each tab shows its day as day.month in the conference time zone, e.g. "14.06". The
        // lambda reads agendaDays, so that list must be replaced before the adapter is notified.
        TabLayoutMediator(boundData!!.tabLayout, boundData!!.viewPager) { tab, position ->
            val format = SimpleDateFormat("dd.MM", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone(appConfig?.timezone)
            tab.text = format.format(agendaDays[position].date)
        }.attach()

        // Observing with viewLifecycleOwner ties the subscription to the view, so a destroyed view
        // no longer reloads.
        RefreshEvent.getInstance().observe(viewLifecycleOwner) {
            loadData()
        }

        boundData?.buttonCalendar?.let { app.util.ButtonUtils.setBackgroundTint(it, accentOrDefault()) }
        boundData?.buttonCalendarClose?.let { app.util.ButtonUtils.setBackgroundTint(it, accentOrDefault()) }
        boundData?.calendarView?.setHeaderColor(primaryOrDefault())
        boundData?.buttonCalendar?.setVisibility(View.GONE)

        // Opens the month picker positioned on the current date rather than on any agenda day.
        boundData?.buttonCalendar?.setOnClickListener {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            boundData?.calendarView?.setVisibility(View.VISIBLE)
            boundData?.calendarLayout?.setVisibility(View.VISIBLE)
            boundData?.calendarView?.setDate(calendar)
        }

        boundData?.buttonCalendarClose?.setOnClickListener { hideCalendarView() }
        // Moves to the first agenda day whose day of month and month match the tapped day in the
        // conference time zone; the year is not compared. The picker closes whether or not a match
        // is found.
        boundData?.calendarView?.setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {
            for (i in agendaDays.indices) {
                val agenda = agendaDays.get(i)
                val cal = Calendar.getInstance()
                cal.timeZone = TimeZone.getTimeZone(appConfig?.timezone)
                cal.time = agenda.date
                if (cal.get(Calendar.DAY_OF_MONTH) == eventDay.calendar.get(Calendar.DAY_OF_MONTH) &&
                    cal.get(Calendar.MONTH) == eventDay.calendar.get(Calendar.MONTH)
                ) {
                    // Passing false jumps straight to the page without a scroll animation.
                    boundData?.viewPager?.setCurrentItem(i, false)
                    break
                }
            }
            hideCalendarView()
        } })
    }

    /**
     * Uses INVISIBLE rather than GONE, so the calendar keeps its layout space while hidden.
     */
    private fun hideCalendarView() {
        boundData?.calendarLayout?.setVisibility(View.INVISIBLE)
        boundData?.calendarView?.setVisibility(View.INVISIBLE)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeChildFragments()
    }

    /**
     * Handles the toolbar actions. Every branch returns false, so the selection is not reported as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        // The two agenda items swap visibility, so only the action leading to the other mode is
        // shown. The choice is saved under "fav", which onCreateOptionsMenu reads back when the
        // menu is rebuilt.
        if (itemId == R.id.nav_agenda) {
            agendaMenuItem?.setVisible(false)
            favoriteMenuItem?.setVisible(true)
            appConfig?.prefs?.putBoolean("fav", true)
            setFavoritesOnly(true)
        } else if (itemId == R.id.nav_agenda_favorite) {
            agendaMenuItem?.setVisible(true)
            favoriteMenuItem?.setVisible(false)
            appConfig?.prefs?.putBoolean("fav", false)
            setFavoritesOnly(false)
        } else if (itemId == R.id.nav_tag) {
            // Offers the cached tag names in a single-choice dialog; a tap is handled by
            // SearchTagClickListener, which gets the names and this fragment.
            val tags = DatabaseHelper.getTagsCached()

            val items = tags.map { it.name }.toTypedArray()
            val builder = MaterialAlertDialogBuilder(requireActivity(), 0)

            builder.setTitle(getString(R.string.choose))
            builder.setNegativeButton(
                getString(R.string.cancel),
                DialogButtonListener.infoInstance,
            )
            builder.setItems(
                items,
                SearchTagClickListener(items, this),
            )
            builder.show()
        } else if (itemId == R.id.nav_filter) {

            // If no category list is cached, no dialog is shown and the method returns early.
            val categories = DatabaseHelper.getAgendaCategoriesCached() ?: return false

            val dialog = FiltersDialog()
            // After the dialog changes filters, filterActive is recomputed: it becomes true as
            // soon as one category has filter false, e.g. three categories with one switched off
            // gives true.
            dialog.onFiltersChanged = {
                filterActive = false

                for (category in categories) {
                    if (!category.filter) {
                        filterActive = true
                        break
                    }
                }

                if (filterActive) {
                    filterMenuItem?.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_off_24dp))
                } else {
                    filterMenuItem?.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_24dp))
                }

                setFavoritesOnly(favoritesOnly)
            }
            dialog.filters = categories
            dialog.title = null
            dialog.show(childFragmentManager, "Dialog")
        } else if (itemId == R.id.nav_refresh) {
            // Manual refresh goes through the server path, the same one onResume uses.
            reloadAgenda()
        }
        return false
    }

    /**
     * Fetches agenda changes for the user's groups and only then reloads the local data. Nothing
     * happens while the fragment is detached or appConfig is null.
     */
    private fun reloadAgenda() {
        if (activity != null && appConfig != null) {
            isReloading = true
            // The groups are read before the fetch so the success callback can tell whether the
            // fetch changed them.
            agendaGroups = DatabaseHelper.getParticipantGroupsCached()

            boundData?.swipeRefresh?.setRefreshing(true)
            boundData?.swipeRefresh?.setEnabled(true)

            // Keeping the request in primaryTask lets the base class track it; both callbacks
            // clear it when the request ends.
            primaryTask = appManager.fetchAgendaUpdate(
                UserManager.getUserGroupsArray(),
                object : ResultCallback<JSONObject?> {
                    override fun onSuccess(data: JSONObject?) {
                        primaryTask = null
                        isReloading = false
                        // A null payload is treated as "nothing to apply": the spinner stops and
                        // no reload or broadcast is made.
                        if (data == null) {
                            boundData?.swipeRefresh?.setRefreshing(false)
                            boundData?.swipeRefresh?.setEnabled(false)
                        } else {
                            isReloading = false
                            // The callback can arrive after the fragment has been detached; in
                            // that case the result is dropped.
                            val activity = activity ?: return

                            val groupsAfter = DatabaseHelper.getParticipantGroupsCached()
                            // Groups are unchanged when every previous group id is still present
                            var groupsUnchanged = false
                            // Unchanged means equal sizes and every old index found among the new
                            // ones. For example old indexes [1, 4] against new [4, 1] are
                            // unchanged, while [1, 4] against [1, 5] are not.
                            if (agendaGroups.size == groupsAfter.size) {
                                groupsUnchanged = true
                                for (oldGroup in agendaGroups) {
                                    var found = false
                                    for (newGroup in groupsAfter) {
                                        if (oldGroup.index == newGroup.index) {
                                            found = true
                                        }
                                    }
                                    if (!found) {
                                        groupsUnchanged = false
                                        break
                                    }
                                }
                            }

                            if (!groupsUnchanged) {
                                // On a group change the agenda is not reloaded here; a local
                                // broadcast is sent instead for a receiver elsewhere in the app.
                                LocalBroadcastManager
                                    .getInstance(activity)
                                    .sendBroadcast(
                                        Intent("ACTION_AGENDA_GROUPS_CHANGED"),
                                    )
                            } else {
                                // Filter checking runs in its own coroutine and is not awaited, so
                                // loadData starts at once.
                                lifecycleScope.launch { checkFilters() }
                                loadData()
                            }
                        }
                    }

                    override fun onError(error: ApiClient.ApiResult) {
                        primaryTask = null
                        isReloading = false
                        // The spinner is left running if a database load is in progress, so that
                        // load can stop it when it finishes.
                        if (activity != null && !isLoadingDb) {
                            boundData?.swipeRefresh?.setRefreshing(false)
                            boundData?.swipeRefresh?.setEnabled(false)
                        }
                    }
                },
            )
        }
    }

    /**
     * Every mode change also reloads, since favoritesOnly is read only while queries are built.
     */
    private fun setFavoritesOnly(value: Boolean) {
        favoritesOnly = value
        loadData()
    }

    /**
     * Hides the items already in the menu before adding the agenda menu, so only this fragment's
     * actions show while it is active.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val count = menu.size()
        for (j in 0 until count) {
            val item = menu.getItem(j)
            item.setVisible(false)
        }

        inflater.inflate(R.menu.menu_agenda, menu)
        agendaMenuItem = menu.findItem(R.id.nav_agenda)
        favoriteMenuItem = menu.findItem(R.id.nav_agenda_favorite)
        filterMenuItem = menu.findItem(R.id.nav_filter)
        tagMenuItem = menu.findItem(R.id.nav_tag)

        filterMenuItem?.setVisible(showFilterItem)
        tagMenuItem?.setVisible(showTagItem)

        var visible = false
        val appConfig = this.appConfig
        // The saved "fav" flag decides which of the two agenda actions shows; with no appConfig
        // the non-favorite state is assumed.
        if (appConfig != null && appConfig.prefs.getBoolean("fav", false)) {
            visible = true
        }

        agendaMenuItem?.setVisible(!visible)
        favoriteMenuItem?.setVisible(visible)

        if (filterActive) {
            filterMenuItem?.setIcon(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_filter_off_24dp,
                ),
            )
        } else {
            filterMenuItem?.setIcon(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_filter_24dp,
                ),
            )
        }
        // The search action may lack a SearchView; the safe cast then leaves searchView null and
        // no listener is set.
        searchView = menu.findItem(R.id.nav_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Reloads on every keystroke; returning false leaves the default SearchView
                // behavior in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    searchQuery = newText
                    loadData()
                    return false
                }

                // Submitting does nothing extra, since results already follow each change of the
                // text.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            },
        )
    }

    /**
     * Uses the current conference's accent color when a conference state exists, otherwise the
     * app's accent2 color resource.
     */
    private fun accentOrDefault(): Int {
        return MKApp.instance!!.currentConferenceState?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
    }

    /**
     * Same fallback rule as accentOrDefault, using the conference's primary color and the primary
     * resource.
     */
    private fun primaryOrDefault(): Int {
        return MKApp.instance!!.currentConferenceState?.primaryColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
    }

    /**
     * Each return to the screen asks the server for updates, and a reload follows only if the
     * fetch succeeds.
     */
    override fun onResume() {
        super.onResume()
        reloadAgenda()
    }

    /**
     * Builds extra OR terms for the favorites queries from the JSON id list under myAgendaItems.
     * For example [5, 9] gives "OR AI.id = 5 OR AI.id = 9 ", which turns "(AF.id != 0 ...)" into a
     * match on any of those ids. Outside favorites mode, or when the stored value does not parse,
     * the clause is empty.
     */
    private fun myAgendaClause(): String {
        var query = ""
        if (favoritesOnly) {
            try {
                val myAgendaItems =
                    JSONArray(MKApp.instance!!.currentConferenceState!!.prefs.getString("myAgendaItems", ""))
                val builder = StringBuilder()
                for (j in 0 until myAgendaItems.length()) {
                    // optInt returns 0 for an entry that is not a number, so such an entry adds
                    // "OR AI.id = 0".
                    val optInt = myAgendaItems.optInt(j)
                    builder.append("OR AI.id = ")
                    builder.append(optInt)
                    builder.append(" ")
                }
                query = builder.toString()
            } catch (e: Exception) {
                query = ""
            }
        }
        return query
    }

    /**
     * Runs in lifecycleScope: UI updates happen on the main thread before and after the
     * withContext block, and the database and alarm work happen on the IO dispatcher.
     */
    override fun startDbLoad(): Job = lifecycleScope.launch {
        isLoadingDb = true
        boundData?.swipeRefresh?.setEnabled(true)
        boundData?.swipeRefresh?.setRefreshing(true)

        // Maps the configured agendaType to the query variant: 0 gives 2 (ordered by room), 2
        // gives 3 (ordered by category), and any other value gives 1 (ordered by start time).
        var agendaType = 1
        if (appConfig?.agendaType == 0) {
            agendaType = 2
        }
        if (appConfig?.agendaType == 2) {
            agendaType = 3
        }
        lifecycleScope.launch { checkFilters() }

        var days: ArrayList<Agenda>? = null
        val events = ArrayList<EventDay>()
        withContext(Dispatchers.IO) {
            // The registered icon is loaded once here, tinted later, and attached to every
            // calendar day that has events.
            val drawable =
                resources.getDrawable(
                    R.drawable.ic_registered,
                    context?.theme,
                )
            // Existing alarms are always cancelled; new ones are scheduled only for
            // "notify_type_fav" (mode 1) or "notify_type_all" (mode 0), so any other value leaves
            // none scheduled.
            NotificationSettingsFragment.cancelAlarms(context)

            val notifyContext = context
            val timezone = timeZoneId
            if (notifyContext != null) {
                // Notification settings are kept in encrypted preferences named after the current
                // session's conference slug.
                val prefsName = "config_" + MKApp.instance!!.getSessionManager().slug
                val notifyType =
                    EncryptedPrefs(prefsName, false).getString(
                        "notify_type",
                        "notify_type_none",
                    )
                if (notifyType == "notify_type_fav") {
                    NotificationSettingsFragment.scheduleAlarms(notifyContext, 1, timezone)
                }

                if (notifyType == "notify_type_all") {
                    NotificationSettingsFragment.scheduleAlarms(notifyContext, 0, timezone)
                }
            }

            val h = MKApp.instance!!.getGroupManager()
            val timeZone = TimeZone.getTimeZone(timeZoneId)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            dateFormat.timeZone = timeZone

            val db = h.readableDatabase
            val dayList = ArrayList<Agenda>()
            val daysByDate = HashMap<String, Agenda>()
            // One row per agenda item, ordered by start. Items are grouped by calendar date; on
            // each date the last row overwrites the earlier ones, so each Agenda keeps the latest
            // start time of that day.
            val cursor = db.rawQuery("SELECT start FROM AgendaItems ORDER BY start", null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val agenda = Agenda()
                agenda.startMillis = cursor.getLong(0)
                agenda.date = Date(cursor.getInt(0) * 1000L)
                daysByDate[dateFormat.format(agenda.date)] = agenda
                cursor.moveToNext()
            }
            cursor.close()

            // TreeSet sorts the yyyy-MM-dd keys, and for that format text order is date order,
            // e.g. "2024-06-13" before "2024-06-14".
            for (key in TreeSet(daysByDate.keys)) {
                dayList.add(daysByDate[key]!!)
            }

            // For each day the window starts at 00:00 in the conference time zone (hour and minute
            // zeroed) and ends 23 hours 59 minutes later. Both ends are in epoch seconds, matching
            // the start column.
            for (agenda in dayList) {
                val start = Calendar.getInstance()
                start.setTimeZone(TimeZone.getTimeZone(appConfig?.timezone))
                start.setTime(agenda.date)
                start.set(Calendar.HOUR_OF_DAY, 0)
                start.set(Calendar.MINUTE, 0)

                val frm = (start.timeInMillis / 1000).toInt()
                val end = Calendar.getInstance()
                end.time = start.time
                end.setTimeZone(TimeZone.getTimeZone(appConfig?.timezone))
                end.add(Calendar.HOUR, 23)
                end.add(Calendar.MINUTE, 59)
                val to = (end.timeInMillis / 1000).toInt()

                // With a group, every query adds a groupIds condition; without one, the branch
                // below runs the same queries minus that condition.
                val selectedGroup = group
                if (selectedGroup != null) {
                    val favorites = favoritesOnly
                    val aType = agendaType
                    val label = "" + selectedGroup.index
                    val search = searchQuery
                    val readableDatabase = h.readableDatabase
                    val favoriteClause = myAgendaClause()
                    // A group index of 7 gives the pattern '%%[7]%%', which matches a groupIds
                    // value containing "[7]". The pattern is placed into the SQL text itself, not
                    // passed as an argument.
                    val groupPattern = if (!TextUtils.isEmpty(label)) {
                        "'%%[$label]%%'"
                    } else {
                        "'[-1000]'"
                    }
                    // The same lowercased pattern fills all three LIKE placeholders, after the two
                    // window bounds.
                    val s = "%%$search%%".lowercase(Locale.getDefault())
                    val args = arrayOf(frm.toString(), to.toString(), s, s, s)
                    var dayCursor: android.database.Cursor
                    // Each variant first runs the unfiltered query and, in favorites mode,
                    // replaces the cursor with one that also requires a favorite row or one of the
                    // myAgendaClause ids.
                    if (aType == 2) {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (groupIds is null OR groupIds = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (groupIds is null OR groupIds  = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id",
                                args,
                            )
                        }
                    } else if (aType == 3) {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (groupIds is null OR groupIds  = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (groupIds is null OR groupIds  = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id",
                                args,
                            )
                        }
                    } else {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1  AND (groupIds is null OR groupIds  = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AI.start, AI.position, AI.title, R.name, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (groupIds is null OR groupIds  = '' OR groupIds LIKE $groupPattern) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AI.start, AI.position, AI.title, R.name, AI.id",
                                args,
                            )
                        }
                    }
                    // Each row becomes an Event through the group manager's reader, and
                    // markMyAgendaItems is then applied to the whole day's list.
                    dayCursor.moveToFirst()
                    val items = ArrayList<Event>()
                    while (!dayCursor.isAfterLast) {
                        items.add(h.readAgendaItemDetailed(dayCursor))
                        dayCursor.moveToNext()
                    }
                    dayCursor.close()
                    h.markMyAgendaItems(items)
                    agenda.events = items
                } else {
                    val favorites = favoritesOnly
                    val aType = agendaType
                    val search = searchQuery
                    val readableDatabase = h.readableDatabase
                    val favoriteClause = myAgendaClause()
                    val s = "%%$search%%".lowercase(Locale.getDefault())
                    val args = arrayOf(frm.toString(), to.toString(), s, s, s)
                    var dayCursor: android.database.Cursor
                    if (aType == 2) {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id",
                                args,
                            )
                        }
                    } else if (aType == 3) {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id",
                                args,
                            )
                        }
                    } else {
                        dayCursor = readableDatabase.rawQuery(
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AI.start, AI.position, AI.title, R.name, AI.id",
                            args,
                        )
                        if (favorites) {
                            dayCursor = readableDatabase.rawQuery(
                                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 $favoriteClause) AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) ORDER BY AI.start, AI.position, AI.title, R.name, AI.id",
                                args,
                            )
                        }
                    }
                    dayCursor.moveToFirst()
                    val items = ArrayList<Event>()
                    while (!dayCursor.isAfterLast) {
                        items.add(h.readAgendaItemDetailed(dayCursor))
                        dayCursor.moveToNext()
                    }
                    dayCursor.close()
                    h.markMyAgendaItems(items)
                    agenda.events = items
                }
            }

            // Days with no event left after the filters, search and favorites are dropped, so no
            // tab is shown for them.
            val emptyDays = ArrayList<Agenda>()
            for (agenda in dayList) {
                if (agenda.events.isEmpty()) {
                    emptyDays.add(agenda)
                }
            }

            dayList.removeAll(emptyDays)
            days = dayList

            // Parse failures give an empty array, so no item is marked as the user's.
            val myAgendaItems: JSONArray =
                try {
                    JSONArray(appConfig?.prefs?.getString("myAgendaItems", ""))
                } catch (e: Exception) {
                    JSONArray()
                }

            drawable?.setTint(accentOrDefault())
            // Fills display fields on each Event: websiteUrl receives the start time formatted in
            // the conference time zone, hashtag receives "free/capacity", isSponsored is set when
            // the id appears in myAgendaItems, and sponsorName receives the attachment names.
            days?.forEach { agenda ->
                agenda.events?.forEach { item ->
                    item.websiteUrl =
                        DateFormatUtil.formatTimestampForZone(
                            timeZoneId,
                            ((item.startDate?.time ?: 0L) / 1000).toInt(),
                            DateFormatUtil.timeFormat,
                        )

                    // Free places cannot go negative: capacity 30 with 32 attendees gives free -2,
                    // clamped to 0, so hashtag is "0/30".
                    var free = item.capacity - item.attendeeCount
                    if (free < 0) {
                        free = 0
                    }
                    item.hashtag = "$free/${item.capacity}"

                    val id = item.id
                    var mine = false
                    for (index in 0 until myAgendaItems.length()) {
                        if (myAgendaItems.optInt(index) == id) {
                            mine = true
                            break
                        }
                    }
                    item.isSponsored = mine
                    item.sponsorName = ""

                    // Joins the attachment names with ", ", e.g. ["A", "B"] gives "A, B"; no
                    // attachments leave sponsorName empty.
                    for (index in 0 until item.attachments.size) {
                        if (index != 0) {
                            item.sponsorName = item.sponsorName + ", "
                        }
                        val attachment = item.attachments[index]
                        item.sponsorName = item.sponsorName + attachment.name
                    }
                }
            }

            // One calendar marker per remaining day, using the day's date and the tinted icon.
            days?.forEach {
                it.date.toString()
                val calendar = Calendar.getInstance()
                calendar.time = it.date ?: Date()
                events.add(EventDay(calendar, drawable))
            }
        }

        // The jump-to-day button appears only when there are more than three days; with three or
        // fewer the tabs are enough.
        boundData?.buttonCalendar?.setVisibility(if ((days?.size ?: 0) > 3) View.VISIBLE else View.GONE)
        boundData?.calendarView?.setEvents(events)

        // If the IO block left days null, this is treated as an empty result.
        val loadedDays = days ?: ArrayList()
        isLoadingDb = false
        if (activity != null) {
            if (loadedDays.isEmpty()) {
                boundData?.viewPager?.setVisibility(View.GONE)
                boundData?.empty?.textView?.setVisibility(View.VISIBLE)
            } else {
                boundData?.viewPager?.setVisibility(View.VISIBLE)
                boundData?.empty?.textView?.setVisibility(View.GONE)
            }
            if (favoritesOnly) {
                boundData?.empty?.textView?.setText(R.string.empty_favorites)
            } else {
                boundData?.empty?.textView?.setText(R.string.empty_agenda)
            }

            // agendaDays is replaced before the adapter is notified, because the tab title
            // callback reads it while the updates are dispatched.
            agendaDays = loadedDays
            val adapter = pagerAdapter
            if (adapter != null) {
                // Every load gives each day a new random endMillis, so the value differs from the
                // previous load's even when the events are the same; the diff callback receives
                // the old and new lists.
                for (agenda in loadedDays) {
                    agenda.endMillis = Random.nextLong()
                }
                val diff = DiffUtil.calculateDiff(AgendaDiffCallback(adapter.items, loadedDays))
                // The diff is computed against the old contents before they are cleared, then
                // dispatched so only the changed pages are rebound.
                adapter.items.clear()
                adapter.items.addAll(loadedDays)
                diff.dispatchUpdatesTo(adapter)
            }

            if (firstLoad) {
                firstLoad = false
                var foundToday = false
                // Scans from the last day backward, stopping at index 1, and selects the first day
                // that falls on today's date.
                for (index in loadedDays.size - 1 downTo 1) {
                    if (DateUtils.isSameDay(loadedDays[index].date, Date())) {
                        boundData?.viewPager?.setCurrentItem(index, false)
                        foundToday = true
                        break
                    }
                }
                // Fallback: picks the day whose stored date is nearest to the start of today. For
                // example, with today at 00:00 and days 1 and 3 days away, distances [1d, 3d]
                // select index 0. indexOf returns the first of several equal minimums.
                if (!foundToday) {
                    // Select the day closest to today
                    val distances = ArrayList<Long>()
                    val today = DateUtils.startOfDay(Date())
                    for (agenda in loadedDays) {
                        distances.add(abs(today.time - agenda.date.time))
                    }
                    val closest = distances.minOrNull()
                    val index = if (closest != null) distances.indexOf(closest) else null
                    if (index != null) {
                        boundData?.viewPager?.setCurrentItem(index, false)
                    }
                }
            }

            // While a server fetch is still pending the spinner stays on; that fetch's callback or
            // the load it triggers will stop it.
            if (!isReloading) {
                boundData?.swipeRefresh?.setRefreshing(false)
                boundData?.swipeRefresh?.setEnabled(false)
            }
        }

        boundData?.viewPager?.fadeIn()
    }

    /**
     * Pages are keyed by each day's startMillis, so a day keeps its page fragment across reloads
     * as long as its latest start time does not change.
     */
    inner class AgendaPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        val items = ArrayList<Agenda>()

        /**
         * Needed with custom ids so FragmentStateAdapter can drop the fragments of days that are
         * no longer present.
         */
        override fun containsItem(itemId: Long): Boolean {
            return items.any { it.startMillis.toLong() == itemId }
        }

        /**
         * Each page gets its day's events, the current favorites mode and the color index captured
         * when the fragment was created.
         */
        override fun createFragment(position: Int): Fragment {
            val events = items[position].events
            val favorites = favoritesOnly
            val colorIndex = initialPosition
            val detailFragment = AgendaDetailFragment()
            detailFragment.colorIndex = colorIndex
            detailFragment.items = events
            detailFragment.favoritesOnly = favorites
            return detailFragment
        }

        override fun onBindViewHolder(
            holder: FragmentViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A partial rebind pushes new events into the live page instead of recreating it. The
            // page is found by the "f" + itemId tag that FragmentStateAdapter gives its fragments,
            // searched in the child managers of the activity's fragments.
            if (payloads.isNotEmpty()) {
                val tag = "f" + holder.itemId
                var fragment: Fragment? = null
                val fragments = this@AgendaFragment.activity?.supportFragmentManager?.fragments
                if (fragments != null) {
                    for (parent in fragments) {
                        for (child in parent.childFragmentManager.fragments) {
                            if (child.tag == tag) {
                                fragment = child
                            }
                        }
                    }
                }

                if (fragment != null) {
                    val detailFragment = fragment as? AgendaDetailFragment
                    detailFragment?.favoritesOnly = favoritesOnly
                    detailFragment?.updateItems(items[position].events)
                } else {
                    onBindViewHolder(holder, position)
                }
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Must agree with containsItem; both use startMillis.
         */
        override fun getItemId(position: Int): Long {
            return items[position].startMillis.toLong()
        }
    }

    companion object : AgendaFragmentFactory {
        /**
         * Builds the fragment with its mode, color index and group set directly on the new
         * instance before it is attached.
         */
        fun newInstance(fav: Boolean, position: Int, group: Choice?): AgendaFragment {
            return AgendaFragment().apply {
                favoritesOnly = fav
                initialPosition = position
                this.group = group
            }
        }
    }

    /** The type of [Companion] (which builds the fragment) under the name the Java listeners declare it with. */
    interface AgendaFragmentFactory
}
