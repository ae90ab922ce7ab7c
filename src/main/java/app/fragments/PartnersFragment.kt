/*
 * Shows the conference partners either as a logo grid or as a flat list, filtered by a search box
 * and optionally by partner type. Data always comes from the local database: startDbLoad reads
 * sections on the IO dispatcher and hands them to the adapter chosen in onViewCreated.
 * fetchPartners runs a participants sync and then a partner fetch against the server, and
 * RefreshCallback is given the fragment to finish that round. Search changes and pull-to-refresh
 * both lead back into these two paths.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.account.ResultCallback
import app.adapters.PartnerListAdapter
import app.adapters.PartnerLogoAdapter
import app.base.BaseFragment
import app.binding.FrameListRefreshBinding
import app.listeners.ClickDispatcher
import app.model.Partner
import app.model.Section
import app.nav.AppHelpers
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList

class PartnersFragment : BaseFragment<FrameListRefreshBinding>() {

    /**
     * Read in onViewCreated to pick the adapter and in startDbLoad to cast it, so it must not
     * change after the view exists. A value of 0 gives the logo grid with only active partners,
     * and any other value gives the list.
     */
    var viewMode = 0 //0-logo
    var searchText: String? = null
    var adapter: BaseAdapter? = null
    /**
     * With a non-empty partnerTypeIds, "==" loads through getPartnerTypesFiltered and "!=" loads
     * through getPartnerTypesByIds. Any other operator leaves the result empty.
     */
    var filterOperator: String? = null
    var partnerTypeIds: ArrayList<Int>? = null

    /**
     * Logo taps open the partner kept in the tapped view's tag (ClickDispatcher action 17).
     */
    val clickHandler = ClickDispatcher(this, 17)

    /**
     * Shows the refresh spinner and runs the participants sync. Whichever way the sync ends, the
     * partner fetch follows, and it is skipped only when the fragment has lost its activity in the
     * meantime.
     */
    fun fetchPartners() {
        if (boundData != null && boundData!!.refreshLayout != null) {
            boundData!!.refreshLayout.post { boundData!!.refreshLayout.isRefreshing = true }
        }

        val sync = ConferenceSync(activity)

        //first sync, then fetch partners

        primaryTask = sync.fetchParticipantsIntegrated(object : ResultCallback<JSONObject?> {
            override fun onError(error: ApiClient.ApiResult) {
                // The task reference is cleared before the activity check, so a finished sync is
                // never kept even when the fragment is gone.
                primaryTask = null
                if (activity == null) return

                //ignore sync error, try to fetch data
                secondaryTask = sync.fetchPartners(RefreshCallback(this@PartnersFragment))
            }

            override fun onSuccess(data: JSONObject?) {
                primaryTask = null
                if (activity == null) return

                //first sync is complete

                //fetch secondary
                secondaryTask = sync.fetchPartners(RefreshCallback(this@PartnersFragment))
            }
        })
    }

    /**
     * Null partners do nothing; any other opens its details screen, the same as a logo tap.
     */
    private fun onPartnerClick(partner: Partner?) {
        if (partner == null) return

        MKApp.instance!!.getSessionLogger().addEvent(7, 3, 2, partner.id)
        // When the fragment is detached the tap is dropped here, after the event has already been
        // logged.
        val intent = android.content.Intent(activity ?: return, pl.elnobex.mkonferencja.activities.PartnerDetailsActivity::class.java)
        intent.putExtra("partner", partner)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        boundData = FrameListRefreshBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return boundData?.root
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_search, menu)

        val searchItem = menu.findItem(R.id.nav_search)

        val searchView = searchItem?.actionView as? SearchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Returning false leaves submit to the SearchView's default handling, since filtering
            // already happens on each change of the text.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchText = newText
                updateView()
                return true
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (boundData?.emptyView != null && boundData!!.emptyView.text != null) boundData!!.emptyView.text.setText(
            R.string.empty_partners
        )

        // In logo mode, taps go through clickHandler. In list mode, the item at the tapped
        // position is passed to onPartnerClick.
        if (viewMode == 0) {
            adapter = PartnerLogoAdapter(context, clickHandler)
        }
        else {

            adapter = PartnerListAdapter(null, context)

            boundData?.listView?.onItemClickListener =
                AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
                    onPartnerClick(
                        adapter!!.getItem(position) as Partner?
                    )
                }
        }

        // The adapter is attached before updateView, so the first database load has somewhere to
        // put its sections.
        boundData?.listView?.adapter = adapter

        boundData?.refreshLayout?.setColorSchemeColors(
            appConfig?.accentColor?:Color.BLACK
        )
        boundData?.refreshLayout?.setOnRefreshListener {
            fetchPartners()
        }

        // Shows what the database already holds first, then refreshes from the server.
        updateView()

        fetchPartners()
    }

    /** Reloads the partners from the database: the same as [loadData]. */
    fun updateView() = loadData()

    //load partners from db
    override fun startDbLoad() = lifecycleScope.launch {
        var sections:ArrayList<Section> = arrayListOf()

        //fetch partners from db
        sections = withContext(Dispatchers.IO) {
            val helper = MKApp.instance!!.getGroupManager()

            // A null list becomes empty, which sends the load into the unfiltered branch below.
            if (partnerTypeIds == null) partnerTypeIds = ArrayList()

            // check if filter by type
            if (partnerTypeIds.isNullOrEmpty()) {
                // get all sections

                val onlyActive = viewMode == 0
                val search = searchText

                // read partner types
                val db = helper.readableDatabase
                val cur =
                        db.rawQuery("SELECT id, name, position, grid, priority FROM PartnerType ORDER BY position", null)
                // moveToFirst puts the cursor on the first type row. On an empty table isAfterLast
                // is already true, so the loop runs zero times.
                val list =
                    ArrayList<Section>().also { cur.moveToFirst() }

                // read children
                while (!cur.isAfterLast) {
                    // The loop stops only once the cursor is past its last row, so it relies on
                    // readPartnersIntoGroups moving the cursor forward.
                    helper.readPartnersIntoGroups(cur, list, db, onlyActive, search)
                }
                cur.close()

                sections = list
            }

            //filter partners by type
            if (!partnerTypeIds.isNullOrEmpty() && TextUtils.equals(filterOperator, "==")) {
                sections = helper.getPartnerTypesFiltered(partnerTypeIds, viewMode == 0, searchText)
            }

            //exclude partner by type
            if (!partnerTypeIds.isNullOrEmpty() && TextUtils.equals(filterOperator, "!=")) {
                sections = helper.getPartnerTypesByIds(partnerTypeIds, viewMode == 0, searchText)
            }

            //return value
            sections
        }

        // check activity
        if (activity == null) {
            // The database read can outlast the fragment, so a detached fragment does not touch
            // the adapter or the views.
            return@launch
        }

        if (viewMode == 0) {
            // update partner photos
            (adapter as PartnerLogoAdapter?)?.groups = sections
        }
        else if(sections.size>0) {
            // Example: section A with two partners and section B with one give a list of three,
            // where the first two carry title A and the last carries B.
            val partners =
                ArrayList<Partner>()//flat section items to list
            sections.forEach { section ->
                section.items.forEach { partner ->
                    partner.sectionTitle = section.title
                }

                partners.addAll(section.items)
            }

            (adapter as PartnerListAdapter?)?.partners = partners
        }
        else {
            (adapter as PartnerListAdapter?)?.partners = arrayListOf()
        }
        // show empty view for an empty partner list
        boundData?.emptyView?.text?.visibility =
            if(sections.isEmpty()) View.VISIBLE else View.GONE


        // notify adapter
        adapter?.notifyDataSetChanged()
    }

    companion object {
    }
}
