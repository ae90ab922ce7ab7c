/*
 * Shows one chat room's messages, sends new text or photo messages, and keeps the list current
 * from the server. Messages are read from the local ChatMessage table into the adapter with a
 * DiffUtil pass. Server refreshes come from a swipe, from a "refresh-messages" local broadcast, or
 * from a server-sent-events stream that is opened after a send returns a subscribe token. While
 * that stream is open, broadcast polling is switched off. The flags isInitialLoad, hasLoaded and
 * pendingLoadMore decide how each reload scrolls. newInstance sets the room before the view
 * exists, onViewCreated wires the views and listeners, and onDestroyView undoes the receiver and
 * the stream.
 */
package app.fragments

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.account.UserManager
import ui.dispatch.ActionDispatcher
import app.adapters.ChatAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.ChatBinding
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import app.chat.ChatMessage
import app.chat.ChatRepository
import app.chat.ChatRoom
import app.diff.MessageDiffCallback
import app.player.bundle.CallbackAdapter
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.model.UserProfile
import app.nav.AppHelpers
import app.sse.EventSourceClient
import app.sse.SseListener
import app.sse.SseOptions
import app.sse.SseResponseHandler
import app.util.ButtonUtils
import app.util.AppUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talrolia.PhotoVideoPicker
import okhttp3.Request
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.view.RichEditText
import app.listeners.logDebug
import app.base.ClickDispatcher as MoreClickDispatcher

class ChatFragment : BaseFragment<ChatBinding>() {

    /**
     * -1 means no room is known yet. onViewCreated then syncs rooms first, and the first
     * successful send adopts the room id that the server returns.
     */
    var roomId = -1
    /**
     * Passed unchanged to both the text send path and the photo send path.
     */
    var replyId = -1
    /**
     * When true, onResume clears only the roomId + 200000 notification and leaves the roomId +
     * 900000 one in place.
     */
    var silent = false
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    var notifyMenuItem: MenuItem? = null
    var isFirstLoad = true
    var smoothScroller: ChatSmoothScroller? = null
    /**
     * Set at the start of sendMessage and cleared by either send callback or by the blank-text
     * early return.
     */
    var isSending = false
    var chatDb: ChatRepository? = null
    var room: ChatRoom? = null
    @JvmField
    var adapter: ChatAdapter? = null
    fun getAdapter(): ChatAdapter? = adapter
    /**
     * Becomes true after each successful server fetch, and its value is copied to a hosting
     * ChatActivity.
     */
    var messagesRefreshed = false

    /** The same flag as [messagesRefreshed]. */
    var refreshed: Boolean
        get() = messagesRefreshed
        set(value) {
            messagesRefreshed = value
        }

    /** Shows the stored messages again (see [startDbLoad]). */
    fun updateView() = loadData()
    /**
     * The next startDbLoad jumps to the bottom without animation and then clears this flag.
     */
    var isInitialLoad = true
    /**
     * One-shot flag: the first successful fetch turns isInitialLoad back on, so the list jumps to
     * the bottom again once fresh server data arrives. Later fetches leave scrolling to the normal
     * rules.
     */
    var hasLoaded = true
    /**
     * Set by a successful send, so the following reload smooth-scrolls to the newest message.
     * startDbLoad resets it after every load.
     */
    var pendingLoadMore = false
    // Polling on "refresh-messages" broadcasts is switched off while the event stream delivers messages.
    var pollOnBroadcast = true
    /**
     * Forced in onViewCreated, so the picker exists as soon as the view is set up rather than on
     * first use.
     */
    val mediaHelper by lazy {
        PhotoVideoPicker.createForFragmentDefaults(this, "chat_temp.jpeg", callback = ImageLoadCallback(this))
    }
    /**
     * Cleared after a successful send together with the attachment preview.
     */
    var pendingAttachment: String? = null
    /**
     * At most one stream per fragment: openEventStream returns early while this is set, and
     * onDestroyView cancels the call and clears it.
     */
    var eventSource: EventSourceClient? = null
    var userProfile: UserProfile? = null

    /**
     * Runs after chatDb.fetchMessages. It does nothing if the fragment is detached. Otherwise it
     * tells other screens to refresh read state, stops the spinner and reloads the list from the
     * database.
     */
    val loadMessagesCallback = object : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject?) {
            if (activity != null) {
                val intent = Intent("refresh-read")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
                messagesRefreshed = true
                if (activity is ChatActivity) {
                    (activity as? ChatActivity)?.messagesRefreshed = messagesRefreshed
                }
                boundData?.swipeRefreshLayoutChat?.isRefreshing = false
                // Only the first successful fetch passes this check, because hasLoaded starts true
                // and is set false here.
                if (hasLoaded) {
                    hasLoaded = false
                    isInitialLoad = true
                }
                loadData()
            }
        }

        // A failed fetch only stops the spinner, and the list keeps what it already showed.
        override fun onError(error: ApiClient.ApiResult) {
            boundData?.swipeRefreshLayoutChat?.isRefreshing = false
        }
    }

    /**
     * Registered for "refresh-messages" in onViewCreated. It reacts only while pollOnBroadcast is
     * true, so broadcasts are ignored while the event stream is open. A missing "playSound" extra
     * counts as true.
     */
    val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (pollOnBroadcast) {
                val playSound = intent.getBooleanExtra("playSound", true)
                lifecycleScope.launch { onMessagesBroadcast(this@ChatFragment, playSound) }
                refreshMessages()
            }
        }
    }

    /**
     * Restores the send controls, clears the text field and the attachment, and marks
     * pendingLoadMore so the reload moves to the new message.
     */
    val sendMessageCallback = object : ResultCallback<ChatMessage?> {
        override fun onSuccess(result: ChatMessage?) {
            isSending = false
            pendingLoadMore = true
            boundData?.editTextChatMessage?.setText(null)
            boundData?.imageButtonSendAttachment?.visibility = View.VISIBLE
            boundData?.imageButtonChatSend?.visibility = View.VISIBLE
            boundData?.progressBarSend?.visibility = View.INVISIBLE
            boundData?.imageViewChatAttachment?.setImageDrawable(null)
            pendingAttachment = null
            // A blank or missing token skips the stream; openEventStream also ignores the call if
            // a stream already exists.
            if (result != null && !result.subscribeToken.isNullOrBlank()) {
                openEventStream(this@ChatFragment, result.topic, result.subscribeToken)
            }
            // Only a fragment opened without a room adopts the server's room id; a null result
            // gives 0. The companion's visibleRoomId is kept in step with it.
            if (roomId == -1) {
                roomId = result?.roomId ?: 0
                visibleRoomId = result?.roomId ?: 0
            }
            loadData()
        }

        // Unlike success, this re-enables the send button and leaves the typed text and the
        // attachment in place, so the user can send again.
        override fun onError(error: ApiClient.ApiResult) {
            isSending = false
            boundData?.imageButtonChatSend?.isEnabled = true
            boundData?.imageButtonSendAttachment?.visibility = View.VISIBLE
            boundData?.imageButtonChatSend?.visibility = View.VISIBLE
            boundData?.progressBarSend?.visibility = View.INVISIBLE
            // The message is chosen by substring tests on the error JSON's text, in order. No JSON
            // gives the connection error; text such as {"code":952} gives the too-long message.
            // Text containing both "952" and "1008" picks the first.
            val errorJson = error.json
            // Once the view is destroyed boundData is null, so no snackbar is attempted.
            if (boundData != null) {
                val msg = when {
                    errorJson == null -> getString(R.string.error_connection)
                    errorJson.toString().contains("952") -> getString(R.string.error_message_to_long)
                    errorJson.toString().contains("1008") -> getString(R.string.error_user_private)
                    else -> getString(R.string.error)
                }
                AppHelpers.showSnackbar(this@ChatFragment, msg, anchor = boundData?.linearChatSend)
            }
        }
    }

    /**
     * Stream lifecycle drives polling: opening disables broadcast polling and closing re-enables
     * it. Only events named "message" with data are handled, on the lifecycle scope. onPreRetry
     * reuses the request unchanged.
     */
    val sseListener = object : SseListener {
        override fun onOpen() {
            pollOnBroadcast = false
        }

        override fun onMessage(event: String?, data: String?) {
            logDebug("SSE new message $event $data")
            if (event == "message" && data != null) {
                lifecycleScope.launch { handleSseMessage(this@ChatFragment, data) }
            }
        }

        override fun onClosed() {
            pollOnBroadcast = true
        }

        override fun onConnecting() {}

        override fun onPreRetry(request: Request?): Request? = request

        override fun onRetry() {}

        override fun onFailure() {}
    }

    /**
     * Builds ChatBinding by hand. Each required view is looked up in a fixed order, and missingId
     * always holds the view currently being checked. If, for example, recyclerViewChat is absent,
     * the thrown exception names that resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_chat, container, false)
        val layout = root as ConstraintLayout
        var missingId = R.id.buttonMore
        val buttonMore = AppHelpers.findChildViewById(root, R.id.buttonMore) as ExtendedFloatingActionButton?
        if (buttonMore != null) {
            missingId = R.id.editTextChatMessage
            val editText = AppHelpers.findChildViewById(root, R.id.editTextChatMessage) as RichEditText?
            if (editText != null) {
                missingId = R.id.empty
                val emptyView = AppHelpers.findChildViewById<View>(root, R.id.empty)
                if (emptyView != null) {
                    // The empty view must be a TextView; the same view fills both EmptyViewBinding
                    // slots.
                    val emptyText = emptyView as TextView
                    val emptyBinding = EmptyViewBinding(emptyText, emptyText)
                    missingId = R.id.imageButtonChatSend
                    val sendButton = AppHelpers.findChildViewById(root, R.id.imageButtonChatSend) as MaterialButton?
                    if (sendButton != null) {
                        missingId = R.id.imageButtonSendAttachment
                        val attachButton =
                            AppHelpers.findChildViewById(root, R.id.imageButtonSendAttachment) as MaterialButton?
                        if (attachButton != null) {
                            missingId = R.id.imageViewChatAttachment
                            val attachmentImage =
                                AppHelpers.findChildViewById(root, R.id.imageViewChatAttachment) as ImageView?
                            if (attachmentImage != null) {
                                missingId = R.id.linearChatSend
                                val sendLayout = AppHelpers.findChildViewById(root, R.id.linearChatSend) as LinearLayout?
                                if (sendLayout != null) {
                                    missingId = R.id.progressBarSend
                                    val progressBar =
                                        AppHelpers.findChildViewById(root, R.id.progressBarSend) as ProgressBar?
                                    if (progressBar != null) {
                                        missingId = R.id.recyclerViewChat
                                        val recyclerView =
                                            AppHelpers.findChildViewById(root, R.id.recyclerViewChat) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = R.id.swipeRefreshLayoutChat
                                            val swipeRefresh = AppHelpers.findChildViewById(
                                                root,
                                                R.id.swipeRefreshLayoutChat
                                            ) as SwipeRefreshLayout?
                                            if (swipeRefresh != null) {
                                                boundData = ChatBinding(
                                                    layout,
                                                    buttonMore,
                                                    editText,
                                                    emptyBinding,
                                                    sendButton,
                                                    attachButton,
                                                    attachmentImage,
                                                    sendLayout,
                                                    progressBar,
                                                    recyclerView,
                                                    swipeRefresh
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Clears the binding, unregisters the broadcast receiver and resets visibleRoomId to -1.
     * requireActivity throws if the fragment is no longer attached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        boundData = null
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(messageReceiver)
        visibleRoomId = -1
        // Cancels the in-flight stream call unless it is already cancelled.
        eventSource?.let { es: EventSourceClient -> es.call?.let { c: okhttp3.Call -> if (!c.isCanceled()) c.cancel() } }
        eventSource = null
    }

    /**
     * Wires the view before any data is loaded. The adapter, receiver and listeners are all in
     * place before fetchChatInfo or loadChatRoom can trigger a reload.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaHelper
        smoothScroller = ChatSmoothScroller(requireActivity())
        (boundData?.emptyBinding?.emptyText as TextView?)?.setText(R.string.no_chat_messages)
        (boundData?.emptyBinding?.emptyText as TextView?)?.visibility = View.GONE

        val um = UserManager(activity)
        userProfile = um.getUserProfile()
        val app = MKApp.getInstance()
        chatDb = app.getConferenceManager()

        boundData?.recyclerViewChat?.setHasFixedSize(true)
        val llm = LinearLayoutManager(activity)
        layoutManager = llm
        // Stacking from the end keeps a short conversation against the input bar, matching the
        // oldest-first order of the query.
        llm.stackFromEnd = true
        boundData?.recyclerViewChat?.layoutManager = llm
        boundData?.recyclerViewChat?.itemAnimator = DefaultItemAnimator()

        // When scrolling stops at the very bottom the jump button hides. Otherwise it appears once
        // the last visible item is at least three from the end. With 20 items the bottom is 19, so
        // the button shows when position 16 or lower is the last visible one.
        boundData?.recyclerViewChat?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!recyclerView.canScrollVertically(1)) {
                    boundData?.buttonMore?.hide()
                } else {
                    val fab = boundData?.buttonMore
                    if (fab != null && fab.getVisibility() != View.VISIBLE) {
                        val lm = boundData?.recyclerViewChat?.getLayoutManager() as? LinearLayoutManager
                        val last = lm?.findLastVisibleItemPosition() ?: 0
                        val bottom = (adapter?.itemCount ?: 0) - 1
                        if (last <= bottom - 3) boundData?.buttonMore?.show()
                    }
                }
            }
        })

        val indeterminate = boundData?.progressBarSend?.indeterminateDrawable
        indeterminate?.colorFilter = PorterDuffColorFilter(accentColor(), PorterDuff.Mode.MULTIPLY)
        boundData?.progressBarSend?.visibility = View.INVISIBLE

        boundData?.swipeRefreshLayoutChat?.setColorSchemeColors(accentColor())
        boundData?.swipeRefreshLayoutChat?.addOnLayoutChangeListener(ScrollToPositionOnLayoutChange(this))
        boundData?.swipeRefreshLayoutChat?.setOnRefreshListener(ActionDispatcher(this, 11))

        val faded = boundData?.editTextChatMessage?.background
        faded?.colorFilter = PorterDuffColorFilter(accentColor(), PorterDuff.Mode.SRC_ATOP)

        boundData?.imageButtonChatSend?.let { ButtonUtils.setBackgroundTint(it, accentColor()) }
        boundData?.imageButtonSendAttachment?.let { ButtonUtils.setBackgroundTint(it, accentColor()) }

        boundData?.imageButtonChatSend?.setOnClickListener(ClickDispatcher(this, 12))
        boundData?.imageButtonSendAttachment?.setOnClickListener(ClickHandler(this, 15))

        // Read state is refreshed once on open, before the receiver for message refreshes is
        // registered.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("refresh-read"))
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(messageReceiver, IntentFilter("refresh-messages"))

        boundData?.editTextChatMessage?.setKeyBoardInputCallbackListener(CallbackAdapter(this, 12))
        boundData?.editTextChatMessage?.setOnClickListener(EmptyClickListener.INSTANCE)
        boundData?.linearChatSend?.addOnLayoutChangeListener(PostLayoutListener(this))

        // The adapter exists only when a user profile is stored. Without it startDbLoad skips the
        // list update but still toggles the empty text.
        val uid = userProfile
        if (uid != null) {
            val act = activity as AppCompatActivity
            // Long-press or delete on a message asks for confirmation. DeleteItemJob receives the
            // chosen message.
            val chatAdapter = ChatAdapter(act, uid) { chatMessage: ChatMessage ->
                AppHelpers.showMessageDialog(
                    this,
                    null,
                    getString(R.string.alert_remove_wall_entry),
                    getString(R.string.no),
                    getString(R.string.yes),
                    DeleteItemJob(this, chatMessage)
                )
            }
            adapter = chatAdapter
            boundData?.recyclerViewChat?.adapter = chatAdapter
        }
        boundData?.buttonMore?.let { ButtonUtils.setBackgroundTint(it, accentColor()) }
        boundData?.buttonMore?.hide()
        boundData?.buttonMore?.setOnClickListener(MoreClickDispatcher(this, 12))
        setHasOptionsMenu(true)
        // A fragment without a room syncs rooms first; otherwise it loads the known room straight
        // away.
        if (roomId == -1) {
            fetchChatInfo()
        } else {
            lifecycleScope.launch {
                loadChatRoom(this@ChatFragment)
            }
        }
    }

    /**
     * Uses the current conference's accent colour, falling back to the accent2 resource when none
     * is set.
     */
    private fun accentColor(): Int =
        MKApp.getInstance().currentConferenceState?.accentColor
            ?: ContextCompat.getColor(MKApp.getInstance(), R.color.accent2)

    /**
     * Syncs rooms for the user's groups and then loads the room. Errors are ignored, so room can
     * stay null; refreshMessages then just stops the spinner.
     */
    fun fetchChatInfo() {
        isFirstLoad = false
        chatDb?.syncRooms(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                lifecycleScope.launch { loadChatRoom(this@ChatFragment) }
            }

            override fun onError(error: ApiClient.ApiResult) {}
        })
    }

    /**
     * Needs a loaded room. Its status string is parsed as an int for the fetch, and any
     * non-numeric or missing status gives 0. For example, "1" gives 1 and "x" gives 0.
     */
    fun refreshMessages() {
        val currentRoom = room
        if (currentRoom == null) {
            boundData?.swipeRefreshLayoutChat?.isRefreshing = false
            return
        }
        boundData?.swipeRefreshLayoutChat?.isRefreshing = true
        chatDb?.fetchMessages(roomId, room?.status?.toIntOrNull() ?: 0, loadMessagesCallback)
    }

    /**
     * The target is the last adapter position. Without an adapter the count defaults to 1, giving
     * target 0 and an instant scroll. A smooth request with a valid target is skipped while the
     * scroller is still running; other cases scroll at once.
     */
    fun scrollToLatest(smooth: Boolean) {
        val itemCount = adapter?.itemCount ?: 1

        val targetPosition = itemCount - 1
        if (smooth && targetPosition >= 0 && targetPosition < (adapter?.itemCount ?: 0)) {
            val scroller = smoothScroller
            if (scroller != null && !scroller.isRunning) {
                boundData?.buttonMore?.hide()
                scroller.targetPosition = targetPosition
                boundData?.recyclerViewChat?.layoutManager?.startSmoothScroll(smoothScroller)
            }
            return
        }
        boundData?.recyclerViewChat?.scrollToPosition(targetPosition)
    }

    /**
     * The send controls are swapped for the progress bar first. Text is trimmed of every character
     * at or below a space, so "  hi\n" becomes "hi". Blank text restores the controls and sends
     * nothing, while a photo is sent even with a blank caption.
     */
    fun sendMessage(file: File?) {
        isSending = true
        boundData?.imageButtonSendAttachment?.visibility = View.INVISIBLE
        boundData?.imageButtonChatSend?.visibility = View.INVISIBLE
        boundData?.progressBarSend?.visibility = View.VISIBLE
        if (file == null) {
            val msgText = AppUtils.getTextOrEmpty(boundData?.editTextChatMessage).trim { it <= ' ' }
            if (msgText.isEmpty()) {
                isSending = false
                boundData?.imageButtonSendAttachment?.visibility = View.VISIBLE
                boundData?.imageButtonChatSend?.visibility = View.VISIBLE
                boundData?.progressBarSend?.visibility = View.INVISIBLE
                return
            }
            val room = chatDb ?: return
            room.sendMessage(roomId, msgText, replyId, sendMessageCallback)
        } else {
            val room = chatDb
            if (room != null) {
                val msgText = AppUtils.getTextOrEmpty(boundData?.editTextChatMessage).trim { it <= ' ' }
                room.uploadPhotoMessage(file, msgText, roomId, replyId, sendMessageCallback)
            }
        }
    }

    /**
     * Reads the room's rows off the main thread, ordered by id so the newest message ends up last.
     * It then diffs them against the adapter and picks a scroll action. A null chatDb yields an
     * empty list, which shows the empty text.
     */
    override fun startDbLoad(): Job =
        lifecycleScope.launch {
            val messages = withContext(Dispatchers.IO) {
                val chatRoom = chatDb ?: return@withContext ArrayList<ChatMessage>()
                val db = chatRoom.dbHelper.readableDatabase
                val sql = "SELECT message, createdBy, timestamp, photo, id FROM ChatMessage WHERE room_id = ? ORDER BY id"
                val c: Cursor = db.rawQuery(sql, arrayOf(roomId.toString()))
                @Suppress("UNCHECKED_CAST")
                val list = ArrayList<ChatMessage>().also { c.moveToFirst() }
                while (!c.isAfterLast) {
                    val cm = ChatMessage()
                    cm.message = c.getString(0)
                    cm.createdBy = c.getInt(1)
                    cm.timestamp = c.getInt(2)
                    cm.photo = c.getString(3)
                    cm.id = c.getInt(4)
                    list.add(cm)
                    c.moveToNext()
                }
                c.close()
                list
            }
            val adapter = adapter
            if (adapter != null) {
                // Deleting is allowed only when the loaded room's status is exactly "1".
                adapter.canDelete = room != null && room!!.status == "1"
                // The diff must be computed before the items are replaced, because it compares the
                // adapter's current list with the new one.
                val diff = DiffUtil.calculateDiff(MessageDiffCallback(adapter.items, messages))
                adapter.items.clear()
                adapter.items.addAll(messages)
                diff.dispatchUpdatesTo(adapter)
            }
            if (messages.size == 0) {
                (boundData?.emptyBinding?.emptyText as TextView?)?.visibility = View.VISIBLE
            } else {
                (boundData?.emptyBinding?.emptyText as TextView?)?.visibility = View.GONE
            }
            // The first load jumps to the bottom, and a load after one's own send smooth-scrolls.
            // Any other load scrolls only when the user is near the bottom. With 30 items the
            // bottom is 29: a last visible position of 24 shows the jump button, and 25 scrolls
            // down.
            if (isInitialLoad) {
                isInitialLoad = false
                scrollToLatest(false)
            } else if (pendingLoadMore) {
                scrollToLatest(true)
            } else {
                val lm = boundData?.recyclerViewChat?.getLayoutManager() as? LinearLayoutManager
                val last = lm?.findLastVisibleItemPosition() ?: 0
                val bottom = (this@ChatFragment.adapter?.itemCount ?: 0) - 1
                if (last <= bottom - 5) {
                    boundData?.buttonMore?.show()
                } else {
                    scrollToLatest(true)
                }
            }
            // Each send causes at most one forced scroll.
            pendingLoadMore = false
        }

    /**
     * Hides any items already in the menu before adding the chat menu. The bell icon reflects
     * whether chat notifications are enabled for the current user key and room.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        var i = 0
        val n = menu.size()
        while (i < n) {
            menu.getItem(i).isVisible = false
            i++
        }
        inflater.inflate(R.menu.menu_chat, menu)
        notifyMenuItem = menu.findItem(R.id.nav_notifi)
        val config = appConfig
        val enabled = config?.isChatEnabled(MKApp.instance!!.getSessionManager().userKey, roomId) == true
        if (enabled) {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
        } else {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
        }
    }

    /**
     * Toggles chat notifications for this room. The new value is written to the "config_<userKey>"
     * store under "<userKey>_chat_<roomId>", but only when appConfig and a user key exist. The
     * icon and snackbar switch either way, and false is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.nav_notifi) {
            val config = appConfig
            val currentState = config?.isChatEnabled(MKApp.instance!!.getSessionManager().userKey, roomId) == true
            val newState = !currentState
            val cfg = appConfig
            if (cfg != null) {
                val mkApp = MKApp.getInstance()
                val userKey = mkApp.getSessionManager().userKey
                if (userKey != null) {
                    EncryptedPrefs("config_$userKey", false)
                        .putBoolean("${userKey}_chat_${roomId}", newState)
                }
            }
            if (newState) {
                notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
                val msg = getString(R.string.notifications_on)
                AppHelpers.showSnackbarColor(this, msg, anchor = boundData?.linearChatSend)
            } else {
                notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
                val msg = getString(R.string.notifications_off)
                AppHelpers.showSnackbarColor(this, msg, anchor = boundData?.linearChatSend)
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The flag is shared by every ChatFragment through the companion.
        ChatFragment.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        ChatFragment.isResumed = true
        val context: Context? = activity
        val manager = context?.getSystemService("notification") as? NotificationManager
        // Notification ids are offsets from the room id, so room 12 cancels 200012 and, unless
        // silent, 900012.
        manager?.cancel(roomId + 200000)
        if (!silent && manager != null) {
            manager.cancel(roomId + 900000)
        }
    }

    /**
     * -1 is LinearSmoothScroller.SNAP_TO_START, so a smooth scroll ends with the target aligned to
     * the top edge.
     */
    class ChatSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = -1
    }

    companion object {
        var isResumed = false

        /** The same flag as [isResumed]. */
        @set:JvmName("setResumedFlag")
        var resumed: Boolean
            get() = isResumed
            set(value) {
                isResumed = value
            }
        /**
         * Set by newInstance and by the first send into a new room; reset to -1 when the view is
         * destroyed.
         */
        var visibleRoomId = -1

        /**
         * Records the room as visible before the fragment is even attached, then stores the
         * arguments in plain fields.
         */
        fun newInstance(roomId: Int = -1, replyId: Int = -1, silent: Boolean = false): ChatFragment {
            visibleRoomId = roomId
            val fragment = ChatFragment()
            fragment.roomId = roomId
            fragment.replyId = replyId
            fragment.silent = silent
            return fragment
        }

        /**
         * Opens the event stream at most once per fragment, and only when a topic, a token and a
         * base URL are configured. The URL is the base plus "?topic=" and the topic as given, so a
         * topic of chat/5 gives "<base>?topic=chat/5". The token goes in a Bearer Authorization
         * header, and events reach the fragment's sseListener.
         */
        fun openEventStream(fragment: ChatFragment, eventUrl: String?, authToken: String?) {
            if (fragment.eventSource != null) return
            if (eventUrl.isNullOrEmpty() || authToken.isNullOrEmpty()) return
            if (fragment.appConfig?.mercureUrl == null) return
            val base = fragment.appConfig?.mercureUrl ?: ""
            val url = "$base?topic=$eventUrl"
            val request = Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $authToken")
                .build()
            val source = EventSourceClient(request, fragment.sseListener)
            source.options = SseOptions().client
            source.prepare(source.request)
            source.call.enqueue(SseResponseHandler(source))
            // Stored only after the call is enqueued; the check at the top relies on this field to
            // prevent a second stream.
            fragment.eventSource = source
        }
    }
}
