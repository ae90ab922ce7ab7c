/*
 * Shows a pull-to-refresh list of streams read from a local database table and opens the one the
 * user taps. onCreateView inflates the layout and builds the binding by hand, throwing if a
 * required child view is absent. onViewCreated creates the adapter with its tap handler, attaches
 * it to the list and calls loadData. Each resume and each pull calls fetchStreams, which calls
 * loadData after a non-null result while the activity is attached. startDbLoad reads rows on an IO
 * thread and applies them to the adapter through a diff.
 */
package app.fragments

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.StreamAdapter
import app.adapters.StreamAdapter.StreamDiffCallback
import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseActivity
import app.base.BaseFragment
import app.binding.ConstraintSwipeRecyclerBinding
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import app.model.Stream
import app.nav.AppHelpers
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DateFormatUtil

class StreamsFragment : BaseFragment<ConstraintSwipeRecyclerBinding>() {

    /**
     * Stays null until onViewCreated, so startDbLoad skips the list update if it runs earlier.
     */
    var adapter: StreamAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_streams, container, false)
        // Holds the ID of the first view not found, which the exception below names; it starts as
        // R.id.empty for the case where that lookup fails.
        var missingId = R.id.empty
        val emptyView = AppHelpers.findChildViewById<View>(view, R.id.empty)
        if (emptyView != null) {
            // The empty view must be a TextView, and the same view fills both fields of
            // EmptyViewBinding.
            val emptyText = emptyView as TextView
            val emptyBinding = EmptyViewBinding(emptyText, emptyText)
            val listView = AppHelpers.findChildViewById(view, R.id.listView) as RecyclerView?
            if (listView != null) {
                val refreshLayout = AppHelpers.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                if (refreshLayout != null) {
                    // The inflated root must be a ConstraintLayout for this cast to succeed.
                    val root = view as ConstraintLayout
                    boundData = ConstraintSwipeRecyclerBinding(root, emptyBinding, listView, refreshLayout)
                    return root
                }
                // The list was found, so the refresh layout is the missing view.
                missingId = R.id.swipeRefreshLayout
            } else {
                missingId = R.id.listView
            }
        }
        // Turns the numeric ID into its resource name so the message says which view is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume means returning to the screen always starts a new request.
        fetchStreams()
    }

    fun fetchStreams() {
        // The spinner is switched on before the request, and both callbacks switch it off.
        boundData?.refreshLayout?.isRefreshing = true
        // primaryTask keeps the pending request and is set back to null on either outcome.
        primaryTask = appManager.fetchStreams(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                boundData?.refreshLayout?.isRefreshing = false
                // The fragment may be detached when the reply arrives, and a null result only
                // stops the spinner.
                if (activity != null && result != null) {
                    loadData()
                }
            }

            override fun onError(apiResult: ApiClient.ApiResult) {
                primaryTask = null
                boundData?.refreshLayout?.isRefreshing = false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (boundData?.emptyView?.textView as TextView?)?.setText(R.string.empty)

        // A tap is refused while the stream has not started. streamStart takes precedence, and
        // scheduledStart is checked only when streamStart is 0 or missing. For example, with
        // streamStart 1000 and now 900, a snackbar shows the formatted start time and nothing
        // opens.
        adapter = StreamAdapter { streamData ->
            val streamStart = streamData?.streamStart ?: 0
            val scheduledStart = streamData?.scheduledStart ?: 0
            // Milliseconds divided by 1000 give seconds, the unit these start values are compared
            // in.
            val now = System.currentTimeMillis() / 1000
            if (streamStart > 0) {
                if (streamStart > now) {
                    val msg = getString(R.string.live_stream_start_at, DateFormatUtil.formatTimestampInZone(null, streamStart, DateFormatUtil.dateTimeFormat, false))
                    AppHelpers.showSnackbarColor(this, msg)
                    return@StreamAdapter
                }
            } else if (scheduledStart > 0) {
                if (scheduledStart > now) {
                    val msg = getString(R.string.live_stream_start_at, DateFormatUtil.formatTimestampInZone(null, scheduledStart, DateFormatUtil.dateTimeFormat, false))
                    AppHelpers.showSnackbarColor(this, msg)
                    return@StreamAdapter
                }
            }
            // 0: web player, 1: online meeting, 2: native video player
            val type = streamData?.type
            // Every type except 0 is handled in this branch; type 0 falls through to the web
            // player below.
            if (type == null || type != 0) {
                if (type != null && type == 1) {
                    val um = UserManager(requireContext())
                    // A user ID is passed only when someone is logged in.
                    val userId = if (um.isLoggedIn) um.userProfile.userId else null
                    val parent = activity
                    if (parent is BaseActivity) {
                        // A missing URL or meeting key is sent as an empty string, and nothing
                        // opens unless the host is a BaseActivity.
                        parent.openZoomMeeting(streamData.url ?: "", streamData.meetingKey ?: "", userId)
                    }
                    return@StreamAdapter
                }
                // A null type or any type other than 0, 1 or 2 does nothing.
                if (type == null || type != 2 || activity == null) {
                    return@StreamAdapter
                }
                val lActivity = activity!!
                val intent = Intent(lActivity, VideoActivity::class.java).apply {
                    // The native player gets the URL under "url", while the web player below gets
                    // it under "data".
                    putExtra("url", streamData.url)
                    putExtra("roomId", streamData.roomId)
                }
                startActivity(intent, null)
                // The transition is applied after startActivity so it animates this launch.
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                return@StreamAdapter
            }
            if (activity == null) {
                return@StreamAdapter
            }
            val lActivity2 = activity!!
            val intent2 = Intent(lActivity2, VideoWebActivity::class.java).apply {
                putExtra("data", streamData.url)
                putExtra("roomId", streamData.roomId)
            }
            startActivity(intent2, null)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
        boundData?.recyclerView?.setHasFixedSize(false)
        boundData?.recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context) }
        boundData?.recyclerView?.adapter = adapter
        // Called here so the list is filled before the fetch started in onResume returns.
        loadData()
        boundData?.refreshLayout?.setOnRefreshListener { fetchStreams() }
    }

    override fun startDbLoad(): Job {
        // Running in lifecycleScope ties the job to the fragment's lifecycle, and callers get the
        // Job to track or cancel it.
        return lifecycleScope.launch {
            val streams = withContext(Dispatchers.IO) {
                // Only rows with inList = 1 are read, in ascending streamStart order.
                val cursor: Cursor = MKApp.instance!!.getGroupManager().readableDatabase.rawQuery("SELECT * FROM Stream WHERE inList = 1 ORDER BY streamStart ASC ", null)
                // On an empty result isAfterLast is already true, so the loop is skipped and the
                // list stays empty.
                cursor.moveToFirst()
                val result = ArrayList<Stream>()
                while (!cursor.isAfterLast) {
                    // Columns are read by position, so the table's column order must match these
                    // indices. Column 12 is passed before column 9, and column 13 becomes true
                    // only when it equals 1.
                    result.add(Stream(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getInt(12), "", cursor.getInt(9), cursor.getString(10), null, cursor.getInt(11), cursor.getInt(13)==1))
                    cursor.moveToNext()
                }
                cursor.close()
                result
            }
            adapter?.let {
                // The diff is computed before the old list is cleared, since it compares old rows
                // with new ones.
                val diff = DiffUtil.calculateDiff(StreamDiffCallback(it.streams, streams))
                it.streams.clear()
                it.streams.addAll(streams)
                diff.dispatchUpdatesTo(it)
            }
            (boundData?.emptyView?.textView as TextView?)?.visibility = if (streams.size > 0) View.GONE else View.VISIBLE
        }
    }

    companion object {
    }
}
