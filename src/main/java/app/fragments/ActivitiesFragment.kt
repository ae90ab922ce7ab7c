/*
 * Shows the conference's activities as a list that is either grouped by category or, with the
 * filter toggled on, a flat snapshot without headers. onResume starts a network fetch through the
 * repository, reads the saved filter and notification settings from prefs, and calls loadData.
 * startDbLoad overrides the base class's loading step: it reads the repository on the IO
 * dispatcher into the fields below, then rebuilds the adapter on the main thread. The filter and
 * notification menu items reflect those same fields, and the filter choice is saved to prefs so
 * that onResume restores it.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.account.ResultCallback
import app.adapters.CategoryActivityAdapter
import app.base.BaseFragment
import app.binding.FrameListActivitiesBinding
import app.dialog.NotificationSheet
import app.model.Activity2
import app.model.ActivityCategory
import app.player.bundle.CallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.manager.ActivityRepository
import pl.elnobex.mkonferencja.manager.ApiClient

class ActivitiesFragment : BaseFragment<FrameListActivitiesBinding>() {
    @JvmField
    var activities: ArrayList<ActivityCategory>? = null
    var dataManager: ActivityRepository? = null
    var notificationItem: MenuItem? = null
    var filterItem: MenuItem? = null
    @JvmField
    var filterActive: Boolean = false

    @JvmField
    var groupedActivities: ArrayList<Activity2>? = null
    @JvmField
    var categoryId = -1

    /**
     * onResume fetches from the network only while this is true and then sets it back to true, so
     * clearing it skips exactly one fetch.
     */
    var refreshOnResume: Boolean = true

    /**
     * Read from prefs under activitiesTimeNotification, with 15 as the default. Any value above 0
     * shows the active notification icon; 0 shows the off icon.
     */
    var notificationMinutes: Int = 15

    var adapter: CategoryActivityAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val count = menu.size()
        // Hides items added by other menus, so only this fragment's actions are visible.
        for (i in 0..<count) {
            menu.getItem(i).setVisible(false)
        }
        inflater.inflate(R.menu.menu_activities, menu)

        this.notificationItem = menu.findItem(R.id.nav_notifi)
        this.filterItem = menu.findItem(R.id.nav_filter)
        // Icons are set from the fields here as well as in onOptionsItemSelected, so a recreated
        // menu matches the current state.
        if (this.filterActive) {
            filterItem?.icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_check)
        } else {
            filterItem?.icon =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_all_activities)
        }
        if (notificationMinutes > 0) {
            notificationItem?.icon =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_notifications_active)
        } else {
            notificationItem?.icon =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_notifications_off)
        }

    }

    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Unfiltered path: categories first, then either a flat list or one category's
                // activities.
                if (!this@ActivitiesFragment.filterActive) {
                    this@ActivitiesFragment.activities = dataManager?.categories
                    // With an empty category list every activity is listed flat. A null result,
                    // when there is no repository, skips this and leaves groupedActivities
                    // unchanged.
                    if (this@ActivitiesFragment.activities?.isEmpty() == true) {
                        this@ActivitiesFragment.groupedActivities = dataManager?.allActivities
                    }
                    // A single category is treated as chosen. With one category of id 7, the list
                    // shows that category's activities directly instead of a one-row category
                    // list.
                    if (this@ActivitiesFragment.activities?.size == 1) {
                        this@ActivitiesFragment.categoryId =
                            this@ActivitiesFragment.activities?.getOrNull(0)?.id ?: -1
                    }
                    if (this@ActivitiesFragment.categoryId != -1) {
                        this@ActivitiesFragment.groupedActivities =
                            dataManager?.getActivitiesForCategory(this@ActivitiesFragment.categoryId)
                    }
                } else {
                    // The filtered path ignores categories and takes the repository's snapshot.
                    this@ActivitiesFragment.groupedActivities = dataManager?.activitiesSnapshot
                }
                ActivityDetailActivity.start(activity)
            }

            // Runs back on lifecycleScope's main dispatcher, and is skipped when the fragment has
            // no activity.
            activity?.let { ctx ->
                val shownEmpty = if (this@ActivitiesFragment.filterActive || this@ActivitiesFragment.categoryId != -1) this@ActivitiesFragment.groupedActivities.isNullOrEmpty() else this@ActivitiesFragment.activities.isNullOrEmpty() && this@ActivitiesFragment.groupedActivities.isNullOrEmpty()
                // The empty text follows what will be shown. In filter or single-category mode
                // only groupedActivities counts; otherwise both lists must be null or empty. For
                // example, no categories and no activities shows the text, while three categories
                // with no flat list hides it.
                boundData?.emptyView?.emptyText?.visibility =
                    if (shownEmpty) View.VISIBLE else View.GONE

                if (!this@ActivitiesFragment.filterActive) {
                    // A fresh adapter is made on every load and attached to the list before its
                    // data is set.
                    this@ActivitiesFragment.adapter =
                        CategoryActivityAdapter(ArrayList(), ArrayList(), ctx)
                    boundData?.listView?.adapter = this@ActivitiesFragment.adapter
                    // Category rows appear only while no category is chosen.
                    this@ActivitiesFragment.adapter?.showCategories =
                        (this@ActivitiesFragment.categoryId == -1)
                    this@ActivitiesFragment.adapter?.activities = this@ActivitiesFragment.groupedActivities
                    this@ActivitiesFragment.adapter?.categories = this@ActivitiesFragment.activities
                    this@ActivitiesFragment.adapter?.notifyDataSetChanged()
                } else {
                    this@ActivitiesFragment.adapter =
                        CategoryActivityAdapter(ArrayList(), ArrayList(), ctx)
                    boundData?.listView?.adapter = this@ActivitiesFragment.adapter
                    // Filter mode gives a flat list with no headers and no categories.
                    this@ActivitiesFragment.adapter?.hideHeaders = true
                    this@ActivitiesFragment.adapter?.showCategories = false
                    this@ActivitiesFragment.adapter?.activities = this@ActivitiesFragment.groupedActivities
                    this@ActivitiesFragment.adapter?.categories = ArrayList()
                    this@ActivitiesFragment.adapter?.notifyDataSetChanged()
                }

                // Stops the refresh spinner once the list has been rebuilt.
                boundData?.refreshLayout?.isRefreshing = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FrameListActivitiesBinding.inflate(inflater, container, false)
        boundData = binding
        return boundData?.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.nav_filter) {
            // Toggles the filter, updates its icon, reloads, and saves the choice under
            // activitiesFilter, which onResume reads back.
            this.filterActive = !this.filterActive
            if (this.filterActive) {
                this.filterItem?.icon =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_check)
            } else {
                this.filterItem?.icon =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_all_activities)
            }
            loadData()
            val appConfig = getAppConfig()
            appConfig?.getPrefs()?.putBoolean(
                "activitiesFilter",
                this.filterActive
            )
        } else if (id == R.id.nav_notifi) {
            // The sheet's selection is passed to a NotificationToggleHandler that holds this
            // fragment.
            val dialog = NotificationSheet()
            dialog.setOnTimeSelected(
                NotificationToggleHandler(
                    this@ActivitiesFragment
                )
            )
            dialog.show(parentFragmentManager, "NotificationTimeDialogFragment")
        }
        // Returns false for every item, including the two handled above.
        return false
    }

    override fun onResume() {
        super.onResume()
        // The network fetch runs asynchronously. loadData below runs at once with the settings
        // just read, and runs again from onSuccess when the fetch completes.
        if (refreshOnResume) {
            loadActivities()
        }

        refreshOnResume = true
        val appConfig = getAppConfig()
        // Defaults to unfiltered when there is no app config.
        this.filterActive = appConfig != null && appConfig.getPrefs().getBoolean(
            "activitiesFilter",
            false
        )
        val appConfig2 = getAppConfig()
        this.notificationMinutes =
            appConfig2?.getPrefs()?.getInt("activitiesTimeNotification", 15) ?: 15
        loadData()
    }

    fun loadActivities() {
        // Posting defers the spinner to the view's message queue instead of setting it during this
        // call.
        boundData?.refreshLayout?.post(
            Runnable {
                boundData?.refreshLayout?.isRefreshing = true
            }
        )
        // primaryTask holds the pending request and is cleared in both callbacks. A null result or
        // a detached fragment skips the reload.
        primaryTask = dataManager?.fetchActivities(object : ResultCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                if (this@ActivitiesFragment.activity == null || result == null) return
                loadData()
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                // On error only the spinner stops, and the list keeps its previous data.
                boundData?.refreshLayout?.isRefreshing = false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads run startDbLoad against dataManager, which stays null until it is set here.
        dataManager = MKApp.instance!!.getCachedConferenceManager()
        boundData?.emptyView?.emptyText?.setText(R.string.empty)
        val refreshLayout = boundData?.refreshLayout
        if (refreshLayout != null) {
            val config = MKApp.instance!!.getCurrentConferenceState()
            // Uses the conference's accent colour, or the accent2 resource when there is no
            // current state.
            @ColorInt val color = config?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            refreshLayout.setColorSchemeColors(color)
        }
        boundData?.refreshLayout?.setOnRefreshListener(
            CallbackAdapter(
                this@ActivitiesFragment,
                10
            )
        )
        // Starts with an empty adapter until startDbLoad replaces it.
        this.adapter = CategoryActivityAdapter(ArrayList(), ArrayList(), activity)
        boundData?.listView?.adapter = this.adapter
        var hasHeader = false
        // The description header appears only in the category view, and only when the config has a
        // non-empty description.
        if (this.categoryId == -1) {
            val descriptionText = getAppConfig()?.activitiesDescription
            val description = descriptionText
            if (!(description.isNullOrEmpty())) {
                val headerView = View.inflate(
                    activity, R.layout.item_category_header, null
                ) as TextView
                headerView.text = description
                boundData?.listView?.addHeaderView(headerView)

                hasHeader = true
            }
        }
        // hasHeader tells the click listener whether a header row sits above the items.
        boundData?.listView?.onItemClickListener =
            ActivityItemClickListener(hasHeader, this)
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        this.setHasOptionsMenu(true)
    }

    companion object
}
