/*
 * Shows a searchable, pull-to-refresh list of speakers, either flat or grouped under category
 * headers. onViewCreated sets up the adapter, loads the stored data, then starts a network agenda
 * update. A successful update, every search-text change and every reshow of the fragment call
 * loadData. startDbLoad builds the list on the IO dispatcher and hands it to the adapter
 * afterwards.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.SpeakerAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.EventsListBinding
import app.model.Speaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult

class SpeakersListFragment : BaseFragment<EventsListBinding>() {

    /**
     * Created in onViewCreated with an empty list; startDbLoad later replaces its contents.
     */
    @JvmField
    var adapter: SpeakerAdapter? = null
    private var speakers: ArrayList<Speaker>? = null
    /**
     * Category filter and the operator passed with it to the manager's queries; both may stay
     * null.
     */
    var selectedCategoryIds: ArrayList<Int>? = null
    var operator: String? = null
    private var searchText: String? = null

    companion object {
        /**
         * Shared by every instance: 0 gives the flat list, and any other value gives the grouped
         * list built in startDbLoad.
         */
        var mode = 0
    }

    fun refreshData() {
        // Posted so the spinner is set after the swipe layout has been laid out, since this runs
        // from onViewCreated.
        boundData?.swipeRefresh?.post { boundData?.swipeRefresh?.isRefreshing = true }
        // The returned task is held in primaryTask until either callback clears it.
        primaryTask = appManager.fetchAgendaUpdate(UserManager.getUserGroupsArray(),
            object : ResultCallback<JSONObject?> {
                override fun onSuccess(obj: JSONObject?) {
                    primaryTask = null
                    boundData?.swipeRefresh?.isRefreshing = false
                    // Reload is skipped if the fragment is detached, and a null response leaves
                    // the list as it is.
                    if (activity != null) {
                        if (obj != null) {
                            loadData()
                        }
                    }
                }

                override fun onError(error: ApiResult) {
                    primaryTask = null
                    boundData?.swipeRefresh?.isRefreshing = false
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchView = menu.findItem(R.id.nav_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke stores the text and reloads, so the filter applies live; returning
            // false leaves default handling to the SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                searchText = newText
                loadData()
                return false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        boundData = EventsListBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return boundData?.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            searchText = searchText
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        boundData?.emptyBinding?.emptyText?.setText(R.string.empty)
        adapter = SpeakerAdapter(requireActivity(), ArrayList<Speaker>())
        boundData?.listView?.setAdapter(adapter)
        boundData?.listView?.setOnItemClickListener(SpeakerItemClickListener(this))
        boundData?.swipeRefresh?.setColorSchemeColors(appConfig?.accentColor ?: Color.BLACK)
        boundData?.swipeRefresh?.setOnRefreshListener { this.refreshData() }
        // Stored data is shown at once, then the network update reloads the list if it succeeds.
        loadData()
        refreshData()
    }

    /**
     * Launched in lifecycleScope, so the load is cancelled along with the fragment's lifecycle.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val items: ArrayList<Speaker>
                val manager = MKApp.instance!!.groupManager
                // Flat mode uses one query, with the order from appConfig or 0 when there is no
                // config.
                if (mode == 0) {
                    items = manager.getSpeakers(
                        appConfig?.speakersOrder ?: 0,
                        searchText,
                        selectedCategoryIds,
                        operator
                    )
                } else {
                    // Group speakers by category, each non-empty group preceded by a header row
                    val categories =
                        manager.getSpeakerCategories(selectedCategoryIds, operator)
                    items = ArrayList<Speaker>()
                    // Each category is queried alone with "==". For example, category A with 3
                    // speakers and B with none yield header A followed by its 3 speakers, and
                    // nothing for B.
                    for (category in categories) {
                        val pos = ArrayList<Int>()
                        pos.add(category.id)
                        val loadItems = manager.getSpeakers(
                            appConfig?.speakersOrder ?: 0,
                            searchText,
                            pos,
                            "=="
                        )
                        if (loadItems.size > 0) {
                            val speaker = Speaker()
                            speaker.isHeader = true
                            speaker.name = category.name
                            speaker.colorText = category.colorText
                            speaker.colorBg = category.colorBg
                            items.add(speaker)
                            items.addAll(loadItems)
                        }
                    }
                }
                // Written on the IO thread and read below once withContext has returned to the
                // launching dispatcher.
                speakers = items
            }
            if (activity != null) {
                // The empty-state text shows only for a loaded empty list; a null list hides it.
                if (speakers != null && speakers!!.size == 0) {
                    boundData?.emptyBinding?.emptyText?.visibility = View.VISIBLE
                } else {
                    boundData?.emptyBinding?.emptyText?.visibility = View.GONE
                }
                adapter?.setSpeakers(speakers)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
