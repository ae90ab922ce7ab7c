/*
 * Shows the signed-in participant's hotel room matching invitations in a pull-to-refresh list and
 * lets them start or answer requests. onViewCreated builds the adapter over the shared matchings
 * list and wires swipe refresh, the new-request button and a local broadcast receiver, each of
 * which ends in loadMatchings. loadMatchings fetches a JSON list, rebuilds matchings in place with
 * an optional header entry first, stores the unavailable array and hands the list to the adapter.
 * newMatching opens the user picker only after a room is saved and while unavailable holds fewer
 * entries than the configured limit, and the picker's result triggers another reload.
 */
package app.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.account.UserManager
import app.activity.callbacks.MeetingRepository
import app.activity.callbacks.ParticipantsCallback
import app.adapters.MatchingAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.MatchingBinding
import app.model.FormattedComment
import app.model.UserProfile2
import app.nav.AppHelpers
import okhttp3.Call
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.UserListActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import org.json.JSONArray
import org.json.JSONObject
import app.text.HtmlUtils

class MatchingFragment : BaseFragment<MatchingBinding>() {

    var userManager: UserManager? = null

    var participant: UserProfile2? = null
    var requestManager: MeetingRepository? = null
    /**
     * Shared with the adapter and rebuilt in place by clearing and re-adding, so the header and
     * invitation entries are always replaced together.
     */
    val matchings = ArrayList<FormattedComment>()
    /**
     * Stays null until the first successful load, and newMatching refuses to open the picker while
     * it is null.
     */
    var unavailable: JSONArray? = null
    var adapter: MatchingAdapter? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    // Adds the hotel matching description as a header entry when one is set
    fun addHeaderItem() {
        // When the configured description is null or empty no header is added, so the list then
        // holds only invitations.
        val description = appConfig?.hotelMatchingDescription
        if (description != null && description.isNotEmpty()) {
            val comment = FormattedComment()
            // The -1 id sets the header apart from entries built from server invitation ids.
            comment.id = -1
            comment.text = HtmlUtils.fromHtml(appConfig?.hotelMatchingDescription)
            matchings.add(comment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        boundData = MatchingBinding.inflate(inflater, container, false)
        return boundData!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view does not leave a
        // second receiver calling loadMatchings.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userManager = UserManager(getActivity())
        requestManager = MKApp.getInstance()!!.chatManager
        // The launcher's callback passes the returned intent, which may be null, to userResult.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> userResult(result.data) }
        boundData?.empty?.root?.setText(R.string.empty)
        var recyclerView = boundData?.recyclerViewMatching
        if (recyclerView != null) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
        DatabaseHelper.getAppConfig()
        // Clearing first keeps a recreated view from showing the header or old invitations twice.
        matchings.clear()
        addHeaderItem()
        val user = userManager!!.user
        var participantSelf = UserManager.getHotelRoom()
        adapter = MatchingAdapter(
            user,
            participantSelf,
            matchings,
            object : MatchingAdapter.OnActionListener {
                override fun onAction(id: Int, action: Int) {
                    var alert: String?
                    when (action) {
                        // Actions 3 and 4 share the cancel prompt, 2 gets the reject prompt, and
                        // any other code gets the accept prompt; GroupCallback receives the same
                        // id and action the adapter reported.
                        3, 4 -> alert =
                            getString(R.string.alert_matching_change_cancel)

                        2 -> alert =
                            getString(R.string.alert_matching_change_reject)

                        else -> alert = getString(R.string.alert_matching_change_accept)
                    }
                    AppHelpers.showMessageDialog(
                        this@MatchingFragment,
                        null,
                        alert,
                        getString(R.string.no),
                        getString(R.string.yes),
                        GroupCallback(this@MatchingFragment,id,action)
                    )
                }
            },
            { imageView: View, participant: UserProfile2 ->
                val transitionActivityOptions = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    imageView
                    , imageView.transitionName ?: "photo"
                )
                val transitionBundle = transitionActivityOptions.toBundle()
                val activity = this@MatchingFragment.activity
                if (activity != null) {
                    val b1 = Intent(activity, ProfileActivity::class.java)
                    b1.putExtra("object", participant)

                    startActivity(b1, transitionBundle)
                    val a1: Activity? = this@MatchingFragment.getActivity()
                    if (a1 != null) {
                        a1.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                    }
                }
            })
        recyclerView = boundData?.recyclerViewMatching
        if (recyclerView != null) {
            recyclerView.adapter = adapter
        }
        val swipeMatching: SwipeRefreshLayout? = boundData?.swipeMatching
        if (swipeMatching != null) {
            swipeMatching.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadMatchings() })
        }
        val btnNew = boundData?.fabNewMatching
        if (btnNew != null) {
            btnNew.setOnClickListener(View.OnClickListener { v: View ->
                newMatching(v)
            })
        }
        // Any local broadcast with the "refresh-matching" action reloads the list while the view
        // exists.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(refreshReceiver, IntentFilter("refresh-matching"))
        var refreshLayout = boundData?.swipeMatching
        if (refreshLayout != null) {
            // Uses the current conference's accent color when one is set, otherwise the app's
            // accent2 color; the same choice tints the new-request button below.
            val i = MKApp.getInstance()!!.currentConferenceState?.accentColor ?: let { ContextCompat.getColor(MKApp.getInstance()!!, R.color.accent2) }
            refreshLayout.setColorSchemeColors(i)
        }
        val btnNew2 = boundData?.fabNewMatching
        if (btnNew2 != null) {
            val a2 = MKApp.getInstance()!!.currentConferenceState?.accentColor ?: let { ContextCompat.getColor(MKApp.getInstance()!!, R.color.accent2) }
            app.util.ButtonUtils.setBackgroundTint(btnNew2, a2)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from another screen shows fresh invitation states.
        loadMatchings()
    }

    fun newMatching(view: View?) {
        try {
            if (getActivity() == null) {
                return
            }
            val activity = getActivity()
            val s1 = userManager!!.preferences.getString("hotelRoom", null)
            // The stored room counts as unset when it is missing, empty, or the literal text
            // "null" in any letter case.
            if (s1 == null || s1.equals("null", ignoreCase = true) || s1.isEmpty()) {
                AppHelpers.showMessage(
                    activity,
                    "Error",
                    "Please set your room on your Profile page!"
                )
                return
            }
            // The limit is appConfig.maxMatchingRequest or 5 when absent. With a limit of 5, four
            // unavailable entries open the picker, while five entries, or an unavailable array
            // that is still null, show the wait message instead.
            if (unavailable != null && unavailable!!.length() < ((if (MKApp.getInstance()!!.appConfig?.maxMatchingRequest!=null) MKApp.getInstance()!!.appConfig?.maxMatchingRequest else 5) ?: 5)) {
                val intent = Intent(activity, UserListActivity::class.java)
                intent.putExtra("action", "new_matching")
                resultLauncher!!.launch(intent)
                return
            }
            AppHelpers.showMessage(
                activity,
                null,
                "You should wait for your current pending requests to be either accepted or rejected before making another one."
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes every received broadcast straight to loadMatchings without reading the intent.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadMatchings()
        }
    }

    /**
     * primaryTask ends up holding the enqueued call, or null when no request manager exists; both
     * callbacks reset it to null once the request finishes.
     */
    fun loadMatchings() {
        var call: Call? = null
        if (requestManager != null) {
            val callback = object : ResultCallback<JSONObject?> {
                override fun onSuccess(json: JSONObject?) {
                    primaryTask = null
                    // A detached fragment skips every list and view update.
                    if (activity == null) {
                        return
                    }
                    // A null response only shows the empty view and leaves matchings and
                    // unavailable unchanged.
                    if (json == null) {
                        boundData?.empty?.root?.visibility = View.VISIBLE
                    } else {
                        // A missing unavailable array becomes an empty one, so newMatching's limit
                        // check then passes.
                        unavailable = if (json.optJSONArray("unavailable")!=null) json.optJSONArray("unavailable") else {
                            JSONArray()
                        }
                        val arr = json.optJSONArray("myInvitations")
                        matchings.clear()
                        addHeaderItem()
                        if (arr != null) {
                            for (i in 0 until arr.length()) {
                                val o = arr.optJSONObject(i)
                                val comment = FormattedComment()
                                val invited = o.optInt("invited")
                                val createdBy = o.optInt("createdBy")
                                comment.id = (o.optInt("id"))
                                // The author is the other party. For a current user with id 7, an
                                // invitation with invited 7 and createdBy 12 yields participant
                                // 12, while the same user as creator yields the invited
                                // participant.
                                comment.author = (DatabaseHelper.getParticipant(
                                    activity,
                                    if (userManager!!.user!!.id == invited) createdBy else invited
                                ))
                                // The invitation status is stored in createdAt and the creator's
                                // id in flags.
                                comment.createdAt = (o.optInt("status"))
                                comment.flags = createdBy
                                DateFormatUtil.formatTimestamp(o.optInt("createdAt"), DateFormatUtil.dateTimeFormat)
                                matchings.add(comment)
                            }
                        }
                        // Sorting uses TimeComparator and is skipped when there is at most one
                        // entry.
                        if (matchings.size > 1) {
                            matchings.sortWith(TimeComparator())
                        }
                        adapter!!.updateList(matchings)
                        adapter!!.notifyDataSetChanged()
                        // When a header entry was added the list is never empty, so the empty view
                        // stays hidden.
                        boundData?.empty?.root?.visibility =
                            if (matchings.isEmpty()) View.VISIBLE else View.GONE
                    }
                    // Stops the refresh spinner on both the null and the non-null response paths.
                    val refreshLayout = boundData?.swipeMatching
                    if (refreshLayout != null) {
                        refreshLayout.isRefreshing = false
                    }
                }

                // On failure the list, unavailable and the empty view keep their previous state;
                // only the task and the spinner are reset.
                override fun onError(res: ApiClient.ApiResult) {
                    primaryTask = null
                    val refreshLayout = boundData?.swipeMatching
                    if (refreshLayout != null) {
                        refreshLayout.isRefreshing = false
                    }
                }

            }
            // The URL is the session's activity URL, then "/hotel-match/", then the
            // PARTICIPANTS_VERSION config value, then "/list.json", followed by the language
            // query.
            call = requestManager!!.buildGetRequest(
                MKApp.instance!!.getSessionManager().activityUrl + "/hotel-match/"
                        + requestManager!!.getConfigInt("PARTICIPANTS_VERSION") + "/list.json"
                        + requestManager!!.buildLangQuery()
            )
            // ParticipantsCallback wraps the result callback that updates the list.
            call.enqueue(ParticipantsCallback(requestManager!!, callback))
        }
        primaryTask = call
    }

    private fun userResult(intent: Intent?) {
        try {
            // A null intent, as when the picker returns no data, lands in the catch block, and no
            // message is shown.
            val user = intent!!.getSerializableExtra("user") as UserProfile2?
            if (user != null) {
                val message: String = "Request sent to " + user.fullName
                AppHelpers.showMessage(activity, "Info", message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the try block in every case, so the list refreshes whether or not a request
        // was reported.
        loadMatchings()
    }

    /** Shows [message] in a snackbar over the fragment's view. */
    fun snackbar(message: String) = AppHelpers.showSnackbar(this, message)

    companion object
}
