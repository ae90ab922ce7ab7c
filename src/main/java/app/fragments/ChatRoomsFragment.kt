/*
 * Shows the user's chat rooms from the local database in a list and asks the server to sync them
 * on open and on swipe-to-refresh. onViewCreated sets up the list, then calls loadData and
 * refreshChats in that order, so cached rows appear before the sync result. startDbLoad reads the
 * rooms on the IO dispatcher, adds two section placeholder rows and diffs the result into the
 * adapter. The list also reloads on each "refresh-read" broadcast while the fragment is resumed,
 * and on each change to the shared rooms LiveData while the view exists.
 */
package app.fragments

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
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.UserManager
import app.adapters.ChatRoomAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.ChatRoomsBinding
import app.chat.ChatManager
import app.chat.ChatRoom
import app.diff.ChatRoomsDiffCallback
import app.util.ButtonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import app.nav.AppHelpers

class ChatRoomsFragment: BaseFragment<ChatRoomsBinding>(){

    private var adapter: ChatRoomAdapter? = null

    @JvmField var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Set true by refreshChats and never cleared in this class; while it is true, startDbLoad
     * leaves the refresh spinner running.
     */
    var refreshRequested = false

    private val refreshReceiver = RefreshReceiver()
    /**
     * Reloads the list from the database for each broadcast it gets, and only receives broadcasts
     * between onResume and onPause.
     */
    private inner class RefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadData()
        }
    }

    /**
     * Assigned only when a user profile exists at view creation; while it is null, refreshChats
     * starts no sync and queryRooms returns null.
     */
    private var repository: ChatManager? = null

    /** The event's config (the same as appConfig), for the new-chat click's curfew check. */
    @JvmName("conferenceConfigOf")
    fun getConferenceConfig(): ConferenceConfig? = appConfig

    fun refreshChats() {
        // Without a profile the spinner started by the swipe gesture is stopped and only the login
        // snackbar is shown.
        val mUser = UserManager(activity).userProfile
        if (mUser == null) {
            boundData?.swipeRefreshLayoutChat?.isRefreshing = false
            AppHelpers.showSnackbar(this@ChatRoomsFragment, getString(R.string.alert_chat_must_be_login))
            return
        }
        // The posted call turns the spinner on after the layout pass, and the direct assignment
        // below turns it on at once.
        boundData?.swipeRefreshLayoutChat?.post { boundData?.swipeRefreshLayoutChat?.isRefreshing = true }
        refreshRequested = true
        boundData?.swipeRefreshLayoutChat?.isRefreshing = true

        // The returned request is kept in currentRequest, and PushLoadCallback is given this
        // fragment.
        currentRequest = repository?.syncRooms(
            UserManager.getUserGroupsArray(),
            PushLoadCallback(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ChatRoomsBinding.inflate(inflater, container, false)
        boundData = binding
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so a paused fragment never reloads from a
        // broadcast.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)

    }

    override fun onResume() {
        super.onResume()

        // Register receiver, which listens to changes in read status
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(refreshReceiver, IntentFilter("refresh-read"))

        val mUser = UserManager(activity)
        if(!mUser.isLoggedIn)
            AppHelpers.showSnackbar(this@ChatRoomsFragment, getString(R.string.alert_chat_must_be_login))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boundData?.empty?.text?.setText(R.string.no_chat_messages)
        boundData?.empty?.text?.visibility = View.GONE

        val mUser = UserManager(activity)

        if (mUser.userProfile != null){
            repository = MKApp.instance!!.conferenceManager
        }

        // The click opens ChatActivity with the room id and runs only while the fragment is
        // attached to an activity.
        adapter = ChatRoomAdapter { room ->
            if (activity != null){
                val intent = Intent(activity!!, ChatActivity::class.java)
                intent.putExtra("roomId", room.id)
                startActivity(intent, null)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }

        // Registered here, before the fragment starts, as the Activity Result API requires; the
        // result is ignored.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }


        // use a linear layout manager
        val layoutManager = LinearLayoutManager(activity)
        // Main recycler view
        boundData?.recyclerViewChatRooms?.setHasFixedSize(true)
        boundData?.recyclerViewChatRooms?.layoutManager = layoutManager
        boundData?.recyclerViewChatRooms?.adapter = adapter

        // Setup refresh listener which triggers new data loading
        boundData?.swipeRefreshLayoutChat?.setColorSchemeColors(
            MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        )
        boundData?.swipeRefreshLayoutChat?.setOnRefreshListener { refreshChats() }

        // Setup FAB
        boundData?.fabNewChat?.let { ButtonUtils.setBackgroundTint(it,
            MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        ) }
        boundData?.fabNewChat?.setOnClickListener {
            ChatNewRoomFragment().show(childFragmentManager, "ADD_NEW_ROOM")
        }

        // Hide the FAB when chat is limited to groups the user is not in
        if (appConfig?.hasChatGroups() == true) {
            // The new-chat button stays visible unless the config restricts chat to groups and the
            // user is in none of them.
            if (!UserManager.containsAnyGroup(appConfig?.allowChatForGroups))
                boundData?.fabNewChat?.hide()
        }

        loadData()
        refreshChats()
        
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        MKApp.instance!!.chatRepository.roomsLiveData.observe(viewLifecycleOwner) {
            loadData()
        }
    }

    override fun startDbLoad(): Job = lifecycleScope.launch {

        val list = withContext(Dispatchers.IO){
            queryRooms()
        }

        // If our controller is alive
        if (activity != null) {
            // Example: rows [A(1), B(1), C(0)] give firstOfTypeOne 0, so the -1 placeholder goes
            // to index max(0, -1) = 0, giving [P1, A, B, C]. firstOfTypeZero is then 3, giving
            // [P1, A, B, P0, C]. The second search runs after the first insert, so it already
            // counts the shift. If the first type-1 room is at index 2, the placeholder goes in at
            // 1, one room earlier.
            adapter?.let { adapter ->
                val rooms = arrayListOf<ChatRoom>().apply {
                    list?.let { addAll(it) }
                    // section placeholder placed before the first room of type 1
                    val firstOfTypeOne = indexOfFirst { it.type == 1 }
                    if (firstOfTypeOne >= 0)
                        add(0.coerceAtLeast(firstOfTypeOne - 1), ChatRoom().apply {
                            id = -1
                            type = 1
                            lastMessageTs = 0
                        })
                    // section placeholder placed at the first room of type 0
                    val firstOfTypeZero = indexOfFirst { it.type == 0 }
                    if (firstOfTypeZero >= 0)
                        add(firstOfTypeZero, ChatRoom().apply {
                            id = -2
                            type = 0
                            lastMessageTs = 0
                        })
                }
                // We apply almost instant updates to the list, including the section placeholders
                DiffUtil.calculateDiff(ChatRoomsDiffCallback(adapter.rooms, rooms)).apply {
                    adapter.rooms.clear()
                    adapter.rooms.addAll(rooms)
                    dispatchUpdatesTo(adapter)
                }
            }

            if (!refreshRequested)
                boundData?.swipeRefreshLayoutChat?.isRefreshing = false

            // Show "empty list" text if there are no cached messages present, hide otherwise
            if (list?.isNotEmpty() != true)
                boundData?.empty?.text?.visibility = View.VISIBLE
            else
                boundData?.empty?.text?.visibility = View.GONE
        }
    }

    /**
     * Runs on the IO dispatcher and returns null if there is no profile or no database. Otherwise
     * it returns every row, sorted by type descending, then position ascending, then timestamp
     * descending.
     */
    private fun queryRooms(): ArrayList<ChatRoom>? {
        if (UserManager(context).userProfile == null) return null
        val database = repository?.database ?: return null
        val user = UserManager(database.context).userProfile
        val cursor = database.readableDatabase
            .rawQuery("SELECT * FROM ChatRoom ORDER BY type DESC, position ASC, timestamp DESC", null)
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst()
        val rooms = ArrayList<ChatRoom>()
        while (!cursor.isAfterLast) {
            rooms.add(database.readChatRoom(cursor, user))
            cursor.moveToNext()
        }
        cursor.close()
        return rooms
    }

    companion object
}
