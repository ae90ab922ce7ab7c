/*
 * Lists the conferences of one group, read from the local database, and keeps the list current.
 * Two things trigger a reload through loadData: a successful group fetch started in onResume, and
 * the local broadcast "ACTION_REFRESH_GROUPS". startDbLoad reads the sort order and the show-old
 * flag from the public preferences and runs the query on the IO dispatcher. It then fills the
 * adapter and shows or hides the empty text. The receiver is registered when the view is created
 * and unregistered when it is destroyed, so reloads follow the view's lifetime.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.adapters.EventsAdapter
import app.base.BaseFragment
import app.binding.FrameListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ConferenceGroup
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceCallback
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

class EventsListFragment : BaseFragment<FrameListBinding>() {

    companion object {
    }

    /**
     * Both values are reread from preferences on every load; the stored default for showing old
     * events is true, not this field's initial false.
     */
    private var sortOrder: Int = 0
    private var showOld: Boolean = false
    private val publicConfig = EncryptedPrefs("publicConfig", false)
    /**
     * Set by whoever opens the fragment; while it is null, onResume fetches nothing and the query
     * receives a null group.
     */
    var groupCode: String? = null
    private var adapter: EventsAdapter? = null

    /**
     * Only success matters here: group and error callbacks are ignored, so a failed fetch leaves
     * the list as last loaded.
     */
    private val dataListener = object : ConferenceCallback {
        // A fetch that stored the group's events reports success with no body.
        override fun onSuccess(result: JSONObject?) {
            val json = result as JSONObject?
            loadData()
        }

        override fun onGroup(group: ConferenceGroup) {

        }

        override fun onError(result: ApiClient.ApiResult) {

        }
    }
    private val refreshReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) { loadData() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrameListBinding.bind(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        // Cleared so that loads finishing after the view is gone update nothing, since every use
        // goes through binding?.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val database = MKApp.instance!!.getDatabaseHelper()

        groupCode?.let {
            // The returned task is kept in primaryTask, a field shared with the base fragment.
            primaryTask = database.fetchGroup(it, dataListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.emptyView?.emptyText?.text = getString(R.string.no_events)
        adapter = EventsAdapter(context)
        binding?.listView?.adapter = adapter
        binding?.listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, id ->
            ItemClickListener(this, 0).onItemClick(parent, itemView, position, id)
        }

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver, android.content.IntentFilter("ACTION_REFRESH_GROUPS"))
        loadData()
    }

    override fun startDbLoad(): Job? {
        return lifecycleScope.launch {
            // The preference reads and the query run off the main thread; only the adapter and
            // view updates below run back on it.
            val events = withContext(Dispatchers.IO) {
                sortOrder = publicConfig.getInt("events_order", 0)
                showOld = publicConfig.getBoolean("events_show_old", true)
                val database = MKApp.instance!!.getDatabaseHelper()
                database.dbHelper.queryConferences(groupCode, sortOrder, showOld)
            }
            adapter?.events = events
            adapter?.notifyDataSetChanged()
            // A null result counts as empty and shows the "no events" text.
            if (events.isNullOrEmpty()) {
                binding?.emptyView?.emptyText?.visibility = View.VISIBLE
            } else {
                binding?.emptyView?.emptyText?.visibility = View.GONE
            }
        }
    }
}
