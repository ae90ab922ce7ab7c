/*
 * Shows a list of agenda events in a recycler view and lets a logged-in user sign up for one. The
 * adapter reports row actions to itemListener, which checks login and capacity, then asks for
 * confirmation or a count before calling signUp. signUp sends the registration through
 * ConferenceSync and edits the matching entry in items. updateItems diffs a new list into the
 * adapter and sets the empty message, so onViewCreated must create the adapter before rows can
 * change. The adapter keeps its own list, but it holds the same Event objects as items.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.AgendaAdapter
import app.adapters.AgendaDiffCallback
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import app.binding.RelativeRecyclerBinding
import app.dialog.NumberInputDialog
import app.model.Event
import app.nav.AppHelpers
import theme.AppTimeZone
import androidx.recyclerview.widget.DividerItemDecoration
import talrolia.JsonUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.ItemCallback

class AgendaDetailFragment : BaseFragment<RelativeRecyclerBinding>() {

    companion object

    /**
     * Current event list; signUp looks entries up here by id, and the adapter's list holds the
     * same Event objects, so edits made here appear after notifyItemChanged.
     */
    var items: ArrayList<Event>? = null
    /**
     * When true, an empty list shows the favorites empty text instead of the general one.
     */
    var favoritesOnly: Boolean = false
    /**
     * Passed unchanged to AgendaAdapter when it is built in onViewCreated, so it must be set
     * before the view is created.
     */
    var colorIndex: Int = 0
    /**
     * Null until onViewCreated runs; updateItems and signUp skip all adapter work while it is
     * null.
     */
    var adapter: AgendaAdapter? = null

    /**
     * Installed as the adapter's manager in onViewCreated, so row actions from the adapter arrive
     * here.
     */
    val itemListener = object : ItemCallback {
        override fun onItemLoaded(item: Event) {
            // Login is checked before capacity, so a logged-out user sees only the login alert.
            if (!UserManager(activity).isLoggedIn()) {
                AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.alert_chat_must_be_login))
                return
            }
            // Blocks when placesTaken has reached or passed a set placesLimit (0 is no limit).
            if (item.capacity > 0 && item.attendeeCount >= item.capacity) {
                AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.alert_activity_limit))
                return
            }
            // A priceCents of 0 or 1 signs up exactly one place after a yes/no dialog. Larger
            // values open a number picker capped at priceCents; for example, 4 lets the user pick
            // up to 4 places, and the chosen count goes to signUp.
            if (item.priceCents <= 1) {
                AppHelpers.showMessageDialog(
                    this@AgendaDetailFragment,
                    null,
                    getString(R.string.alert_sing_in_activity),
                    getString(R.string.cancel),
                    getString(R.string.sign_in),
                    { signUp(item, 1) }
                )
            } else {
                // Skipped when the fragment is detached, because the dialog needs the host's
                // fragment manager.
                activity?.let { hostActivity ->
                    val onConfirm: (Int) -> Unit = { count -> signUp(item, count) }
                    val maxCount = item.priceCents
                    val dialog = NumberInputDialog()
                    dialog.listener = NumberInputDialog.NumberSelectionCallback(onConfirm)
                    dialog.maxValue = maxCount
                    dialog.show(hostActivity.supportFragmentManager, "Dialog")
                }
            }
        }

        override fun onItemChanged(item: Event, isFavorite: Boolean) {
            // Runs in the fragment's lifecycleScope, so the work is cancelled once the fragment's
            // lifecycle is destroyed.
            lifecycleScope.launch {
                ChangeFavoriteJob(this@AgendaDetailFragment, isFavorite, item)
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity; otherwise a null list is stored and shown as
     * empty.
     */
    fun updateItems(newItems: ArrayList<Event>?) {
        activity?.let {
            items = newItems ?: arrayListOf()
            val newItems = items ?: arrayListOf()
            adapter?.apply {
                // The diff is computed against the adapter's list before that list is replaced, so
                // only rows that differ are updated.
                val diffResult = DiffUtil.calculateDiff(AgendaDiffCallback(this.items, newItems))
                this.items.clear()
                this.items.addAll(newItems)
                diffResult.dispatchUpdatesTo(this)
            }
            val count = items?.size ?: 0
            // The empty text is chosen again on every call, replacing the default text set in
            // onViewCreated.
            if (count == 0) {
                boundData?.emptyView?.textView?.visibility = View.VISIBLE
                if (favoritesOnly) {
                    boundData?.emptyView?.textView?.text = getString(R.string.empty_favorites)
                } else {
                    boundData?.emptyView?.textView?.text = getString(R.string.empty)
                }
            } else {
                boundData?.emptyView?.textView?.visibility = View.GONE
            }
            // Clears the refresh indicator after every update.
            boundData?.refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Shows a progress indicator and sends a registration for count places. On success it updates
     * the local copy of the event; on error it maps the response body to an alert.
     */
    fun signUp(item: Event, count: Int) {
        showProgressById(R.string.in_progress)
        ConferenceSync(requireContext()).registerForAgendaItem(item.id, count, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                val response = result as JSONObject?
                dismissProgress()
                // Matched by id, so the change lands on the entry held in items and shown by the
                // adapter.
                val found = items?.firstOrNull { it.id == item.id }
                found?.isFree = true
                found?.isSponsored = true
                if (found != null) {
                    found.attendeeCount += count
                }
                // Example: capacity 20 with attendeeCount raised from 18 to 21 by count 3 gives
                // -1, which is clamped to 0, so hashtag becomes "0/20". When no entry matches,
                // freePlaces stays null and hashtag is left as it was.
                var freePlaces: Int? = if (found == null) null else found.capacity - found.attendeeCount
                if ((freePlaces ?: 0) < 0) {
                    freePlaces = 0
                }
                if (found != null) {
                    found.hashtag = "$freePlaces/${found.capacity}"
                }
                // Copies the myAgendaItems value from the server response into the app
                // preferences; a null value is passed when the response is null.
                getAppConfig()?.let { config ->
                    val myAgendaItems = response?.let { JsonUtils.getString(it, "myAgendaItems") }
                    config.prefs.putString("myAgendaItems", myAgendaItems)
                }
                // Refreshes only the edited row, which shows the same Event object that was just
                // changed.
                adapter?.let {
                    val index = items?.indexOf(found) ?: 0
                    it.notifyItemChanged(index)
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                dismissProgress()
                val body = error.body
                if (body != null) {
                    // The server reports the reason as an error code inside the response body
                    val text = body.toString()
                    // Codes are checked in this order and the first match wins. A body containing
                    // "code" but none of these gets the general error, and any other body gets the
                    // connection error.
                    if (text.contains("1012")) {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error_activity_already_register))
                    } else if (text.contains("1037")) {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error_agenda_register_reached_limit))
                    } else if (text.contains("1069")) {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error_agenda_already_registered))
                    } else if (text.contains("1031")) {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error_no_free_place_agenda))
                    } else if (text.contains("code")) {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error))
                    } else {
                        AppHelpers.showAlert(this@AgendaDetailFragment, getString(R.string.error_connection))
                    }
                }
            }
        })
    }

    /**
     * Binds views by hand. The root must be a RelativeLayout holding the empty TextView, the
     * recycler and the refresh layout. The first missing view, checked in that order, raises an
     * exception naming its resource ID.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_complex_agenda_detail, container, false)
        var missingId = R.id.empty
        val emptyText = rootView.findViewById<View>(R.id.empty)
        if (emptyText != null) {
            val textView = emptyText as TextView
            // The same TextView fills both fields of EmptyViewBinding.
            val emptyView = EmptyViewBinding(textView, textView)
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.listViewComplexAgenda)
            if (recyclerView != null) {
                val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutAgenda)
                if (refreshLayout != null) {
                    val layout = rootView as RelativeLayout
                    boundData = RelativeRecyclerBinding(
                        layout,
                        emptyView,
                        recyclerView,
                        refreshLayout
                    )
                    return layout
                }
                missingId = R.id.swipeRefreshLayoutAgenda
            } else {
                missingId = R.id.listViewComplexAgenda
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off, so the refresh indicator is only ever cleared by
        // updateItems.
        boundData?.refreshLayout?.isEnabled = false
        boundData?.emptyView?.textView?.setText(R.string.empty_agenda)
        boundData?.recyclerView?.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@AgendaDetailFragment.context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }

        // These two values and the agenda type, which is 0 when there is no app config, go to
        // AgendaAdapter together with colorIndex and the click handler.
        val timeFormat = AppTimeZone.primaryColor()
        val dateFormat = AppTimeZone.accentColor()
        val type: Int = getAppConfig()?.agendaType ?: 0
        // A tap opens AgendaDetailActivity with the event written into the intent by
        // PutAgendaItemExtra, then plays a slide transition. Null events, or a missing activity,
        // are ignored.
        val onClick: (item: Event?) -> Unit = { item ->
            item?.let {
                activity?.let { activity ->
                    val intent = Intent(activity, AgendaDetailActivity::class.java)
                    PutAgendaItemExtra(it).invoke(intent)
                    startActivity(intent, null)
                    getActivity()?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        }
        adapter = AgendaAdapter(timeFormat, dateFormat, type, colorIndex, onClick)

        boundData?.recyclerView?.adapter = adapter
        if (favoritesOnly) {
            boundData?.emptyView?.textView?.text = getString(R.string.empty_favorites)
        }
        // Routes the adapter's row actions to itemListener.
        adapter?.manager = itemListener
        // Shows any list assigned before the view existed, now that the adapter can receive it.
        updateItems(items)
    }

    /** Registration for a session under the name HandlerAction calls: the same as signUp. */
    fun registerForActivity(item: Event, count: Int) = signUp(item, count)
}
