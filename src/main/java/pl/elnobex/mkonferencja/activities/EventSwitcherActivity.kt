/*
 * Shows the user's conference groups as swipeable pages in a ViewPager2, with one tab per group,
 * or a single combined page when the global "allEventsList" flag is on. onCreate binds the
 * required views and colours the bars from the active group's primary colour. It also starts a
 * coroutine job, EventSwitcherGroupsJob, with this activity as an argument. setupPager picks the
 * adapter, links the tabs through TabLayoutMediator and restores the last selected page. That page
 * is saved by a page-change callback into publicConfig under "activeGroupPosition". The options
 * menu opens the logout, delete-group and sort dialogs, and a companion flag records whether any
 * instance is currently resumed.
 */
package pl.elnobex.mkonferencja.activities

import app.account.UserManager
import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivityEventSwitcherBinding
import callbacks.SortListener
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.util.LocaleUtils
import androidx.core.content.ContextCompat as ColorResolver
import app.dialog.EventSortDialog
import app.fragments.EventsListFragment
import app.handlers.EventSwitchLogoutLambda
import app.handlers.EventSwitcherGroupsJob
import app.handlers.LogoutAction
import java.util.Locale
import kotlinx.coroutines.launch
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.listeners.showMessageDialog
import app.model.ConferenceGroup
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import app.player.bundle.CallbackAdapter
import app.nav.AppHelpers

class EventSwitcherActivity : BaseActivity() {
    lateinit var binding: ActivityEventSwitcherBinding
    private val globalConfig = EncryptedPrefs("global", true)
    private val publicConfig = EncryptedPrefs("publicConfig", false)
    /**
     * Read by both pager adapters and by updateTabVisibility, and each of them treats null like an
     * empty list when counting.
     */
    var events: ArrayList<ConferenceGroup>? = null
    /**
     * Set by the page-change callback registered in onCreate on every page selection, together
     * with the persisted copy in publicConfig.
     */
    var activeGroupPosition = 0
    /**
     * Set only by setupPager; when true, onCreateOptionsMenu keeps the delete item hidden.
     */
    var allEventsMode: Boolean = false
    private var deleteMenuItem: MenuItem? = null

    /**
     * The transition is overridden after super.finish() so that it applies to this activity's
     * exit, sliding the screen out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale comes from Resources.getSystem(), so the device locale is used rather than
        // one already applied to this activity. Android N added the locale list, whose first entry
        // is taken; older versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locale = Resources.getSystem().configuration.locales[0]
            LocaleUtils.setLocale(this, locale)
        } else {
            val locale: Locale = Resources.getSystem().configuration.locale
            LocaleUtils.setLocale(this, locale)
        }
        val view = layoutInflater.inflate(R.layout.activity_event_switcher, null, false)
        val layout = view as CoordinatorLayout
        // Tracks the id of the first required view that could not be found
        var missingId = R.id.bar
        val bar = AppHelpers.findChildViewById(view, R.id.bar) as BottomAppBar?
        if (bar != null) {
            missingId = R.id.fabEventsAdd
            val fab = AppHelpers.findChildViewById(view, R.id.fabEventsAdd) as FloatingActionButton?
            if (fab != null) {
                missingId = R.id.imageView2
                val imageView = AppHelpers.findChildViewById(view, R.id.imageView2) as ImageView?
                if (imageView != null) {
                    val relative = AppHelpers.findChildViewById(view, R.id.relative1) as FrameLayout?
                    if (relative != null) {
                        missingId = R.id.tabLayout
                        val tabLayout = AppHelpers.findChildViewById(view, R.id.tabLayout) as TabLayout?
                        if (tabLayout != null) {
                            missingId = R.id.textView9
                            val textView = AppHelpers.findChildViewById(view, R.id.textView9) as TextView?
                            if (textView != null) {
                                missingId = R.id.viewPagerEvents
                                val pager = AppHelpers.findChildViewById(view, R.id.viewPagerEvents) as ViewPager2?
                                if (pager != null) {
                                    // The root CoordinatorLayout is passed twice because the
                                    // binding takes both a root view and the coordinator view.
                                    binding = ActivityEventSwitcherBinding(
                                        layout,
                                        layout,
                                        bar,
                                        fab,
                                        imageView,
                                        relative,
                                        tabLayout,
                                        textView,
                                        pager
                                    )
                                    setContentView(layout)
                                    // The job runs in lifecycleScope, so it is cancelled when the
                                    // activity is destroyed.
                                    lifecycleScope.launch {
                                        EventSwitcherGroupsJob.getGroups(this@EventSwitcherActivity)
                                    }
                                    binding.imageView.visibility = View.GONE
                                    val database = MKApp.instance!!.getDatabaseHelper()
                                    val group = database.activeGroup
                                    // A colour stored without a leading hash gets one added, so
                                    // "3F51B5" and "#3F51B5" parse to the same value. A null group
                                    // or null colorPrimary falls back to R.color.primary, while a
                                    // string Color.parseColor cannot read throws
                                    // IllegalArgumentException.
                                    val color = group?.colorPrimary?.let {
                                        if (it.startsWith("#")) {
                                            Color.parseColor(it)
                                        } else {
                                            Color.parseColor("#${it}")
                                        }
                                    } ?: ColorResolver.getColor(this, R.color.primary)
                                    window.statusBarColor = color
                                    supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
                                    findViewById<View>(R.id.relative1).setBackgroundColor(color)
                                    binding.tabLayout.setBackgroundColor(color)
                                    binding.bar.setBackgroundColor(color)

                                    binding.fab.hide()
                                    val events = this.events
                                    // Only a non-null, empty list closes the screen here; a null
                                    // list gives a null size, which is not equal to 0, so setup
                                    // continues.
                                    if (events?.size == 0) {
                                        finish()
                                        return
                                    }
                                    // Keeps up to three pages on each side of the current one
                                    // alive, so nearby group lists are not recreated when the user
                                    // swipes.
                                    binding.pager.offscreenPageLimit = 3
                                    binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                                        override fun onPageSelected(position: Int) {
                                            activeGroupPosition = position
                                            publicConfig.putInt("activeGroupPosition", position)
                                        }
                                    })
                                    binding.fab.setOnClickListener(ClickDispatcher(this, 2));
                                    setSupportActionBar(binding.bar)
                                    binding.bar.setNavigationOnClickListener(ClickHandler(this, 3));
                                    return
                                }
                            }
                        }
                    } else {
                        // When relative1 is missing, missingId still names imageView2 from the
                        // step before, so it is corrected here before the exception is built.
                        missingId = R.id.relative1
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * INVISIBLE, rather than GONE, keeps the tab strip's space in the layout when there are no
     * groups.
     */
    fun updateTabVisibility() {
        val eventSize = events?.size ?: 0
        if (eventSize == 0) {
            binding.tabLayout.visibility = View.INVISIBLE
        } else {
            binding.tabLayout.visibility = View.VISIBLE

        }
    }

    /**
     * removeAllTabs clears the tabs left by a previous call before a new mediator is attached, so
     * calling this again after the groups change rebuilds the tabs. The combined mode has one
     * page, so it always opens at 0, while the per-group mode reopens at the position saved by the
     * page-change callback.
     */
    fun setupPager() {
        val allEventsListMode = globalConfig.getBoolean("allEventsList", false)
        if (allEventsListMode) {
            val adapter = AllEventsPagerAdapter(this)
            binding.pager.adapter = adapter
            allEventsMode = true
        } else {
            val adapter = EventsPagerAdapter(this)
            binding.pager.adapter = adapter
            allEventsMode = false
        }
        binding.tabLayout.removeAllTabs()
        TabLayoutMediator(binding.tabLayout, binding.pager, CallbackAdapter(this, 7)).attach()
        if (allEventsMode) {
            binding.pager.setCurrentItem(0, false)
        } else {
            binding.pager.setCurrentItem(publicConfig.getInt("activeGroupPosition", 0), false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_events, menu)
        deleteMenuItem = menu.findItem(R.id.nav_delete)
        // hideDeleteItem runs first, so the delete item starts hidden in both modes.
        hideDeleteItem()
        if (allEventsMode) {
            deleteMenuItem?.isVisible = false
        }
        // Logout is offered only when UserManager reports a logged-in user.
        if (!UserManager(this).isLoggedIn()) {
            menu.findItem(R.id.nav_logout)?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.nav_logout -> {
                showMessageDialog(null, getString(R.string.dialog_logout), getString(R.string.cancel), getString(R.string.logout), LogoutAction(this))
                true
            }

            R.id.nav_delete -> {
                // With no tab selected the position is -1, getTabAt returns null, and the
                // confirmation question shows "-" instead of a group name.
                val position = binding.tabLayout.selectedTabPosition
                val tab = binding.tabLayout.getTabAt(position)
                val name = tab?.text ?: "-"
                showMessageDialog(null, getString(R.string.events_group_delete_question, name), getString(R.string.cancel), getString(R.string.delete), EventSwitchLogoutLambda(this))
                true
            }

            R.id.nav_sort -> {
                val onSortSelectedListener = SortListener(this, 8)
                val dialog = EventSortDialog()
                dialog.listener = onSortSelectedListener
                dialog.show(
                    supportFragmentManager,
                    "EventsSortDialogFragment"
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Keys each page by the group's rowId, so ViewPager2 can match existing fragments to groups
     * after the list is changed or reordered. Without getItemId and containsItem, fragments would
     * be keyed by position and could show the wrong group.
     */
    inner class EventsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        private val fragments = ArrayList<EventsListFragment>()

        override fun getItemCount(): Int {
            return events?.size ?: 0
        }

        /**
         * Each page's fragment receives the guid of its group as groupCode. The !! assumes events
         * is non-null, which holds whenever getItemCount reported this position.
         */
        override fun createFragment(position: Int): Fragment {
            val groupCode = events!![position].guid
            val fragment = EventsListFragment()
            fragment.groupCode = groupCode
            fragments.add(fragment)
            return fragment
        }

        override fun getItemId(position: Int): Long {
            return events!![position].rowId
        }

        override fun containsItem(itemId: Long): Boolean {
            return events?.firstOrNull { it.rowId == itemId } != null
        }
    }

    /**
     * Provides a single page whose fragment gets a null groupCode, unlike EventsPagerAdapter,
     * which always passes a group's guid.
     */
    inner class AllEventsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return 1
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = EventsListFragment()
            fragment.groupCode = null
            return fragment
        }
    }

    fun hideDeleteItem() {
        deleteMenuItem?.isVisible = false
    }

    override fun onPause() {
        super.onPause()
        Companion.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        Companion.isResumed = true
    }

    companion object {
        /**
         * Shared by all instances: it is true only between onResume and onPause, so other code can
         * check whether this screen is in the foreground.
         */
        var isResumed: Boolean = false
    }
}
