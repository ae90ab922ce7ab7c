/*
 * Shows one wall entry with its comments in a single list, where a ConcatAdapter puts the entry's
 * WallAdapter row before the CommentAdapter rows. The entry comes from the "wallMessage" extra or
 * is fetched by the "wallMessageId" extra. onCreate first draws the stored data through
 * bindWallMessage, then fetchWallMessage asks WallRepository for the server copy, and loadCallback
 * binds the result again. startDataLoad reads the stored comments and entry off the main thread,
 * diffs them into the adapter and decides whether to scroll or show the jump button. The
 * "refresh-wall" local broadcast, a returned activity result and pull-to-refresh all lead back
 * into this same load path.
 */
package pl.elnobex.mkonferencja.activities

import app.account.ResultCallback
import app.account.UserManager
import app.adapters.CommentAdapter
import app.adapters.WallAdapter
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.nav.AppHelpers
import animations.animateScale
import okhttp3.Call as ApiCall
import app.base.BaseActivity
import app.binding.DualModeFormBinding
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import app.util.BufferUtils
import app.dialog.TextInputDialog
import diff.CommentDiffCallback
import app.handlers.ClickDispatcher2
import app.handlers.ViewFadeInAction
import app.handlers.WallImageTarget
import app.handlers.WallMessageCallback
import app.handlers.WallMessageDeleteAction
import app.handlers.WallMessageDeleteTask
import app.handlers.WallMessageSendHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ClickDispatcher
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnContent
import app.model.Campaign
import app.model.ContestCampaign
import app.model.UserProfile
import app.model.UserProfile2
import app.model.WallMessage
import app.model.WallMessageComment
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import com.bumptech.glide.RequestManager as GlideRequests
import pl.elnobex.mkonferencja.manager.wall.WallRepository
import androidx.core.app.ActivityOptionsCompat as SharedElementOptions
import app.util.AppUtils

/**
 * Holds the entry on screen, its comments and the flags that startDataLoad reads to choose between
 * scrolling and offering the jump button.
 */
class WallMessageActivity : BaseActivity() {
    /**
     * Set only by refreshReceiver. While it is set and no reload is pending, startDataLoad may
     * show the jump button, and it clears the flag at the end.
     */
    private var refreshRequested = false
    /**
     * Makes the first startDataLoad run scroll to the comments, after which it is cleared.
     */
    private var firstLoad = true
    /**
     * Set when a returned activity result brings new comments. The next startDataLoad then scrolls
     * instead of showing the jump button, and resets the flag.
     */
    var reloadPending = false
    var hasLoaded = false
    /**
     * Once true, finish reports RESULT_OK to the caller.
     */
    var hasChanged = false

    private var wallAdapter: WallAdapter? = null
    private var commentsAdapter: CommentAdapter? = null

    var wallManager: WallRepository? = null
        // MKApp.wallManager is the field getWallManager() fills on first use; an unset field asks for it
        get() = field ?: MKApp.instance?.getWallManager()
    /**
     * The activity's own comment list. startDataLoad replaces it from a background thread and the
     * activity result replaces it on the main thread, and comment clicks index into it by
     * position.
     */
    private var comments: ArrayList<WallMessageComment>? = null

    private val handler = Handler(Looper.getMainLooper())

    var resultLauncher: ActivityResultLauncher<Intent>? = null

    @SuppressLint("SimpleDateFormat")
    var wallMessage: WallMessage? = null

    private var currentUser: UserProfile? = null
    /**
     * Holds the in-flight fetch so that onDestroy can cancel it.
     */
    private var loadJob: ApiCall? = null
    @JvmField
    var placeholderBitmap: Bitmap? = null
    /**
     * The smooth scroller reused by updateCommentsLayout to move the list to a target row.
     */
    private var scrollListener: LinearSmoothScroller? = null

    /**
     * Receives the server copy of the entry that fetchWallMessage requests.
     */
    private val loadCallback: ResultCallback<WallMessage?> = object : ResultCallback<WallMessage?> {
        override fun onSuccess(msg: WallMessage?) {
            // A non-null entry makes the hidden list visible, gets its author resolved from the
            // local database, becomes the single row of wallAdapter and triggers a reload of the
            // comments.
            if (msg != null) {
                binding.inputLayout.visibility = (View.VISIBLE)
                wallMessage = msg
                msg.setLoaded()
                msg.author = DatabaseHelper.getParticipant(
                    applicationContext,
                    wallMessage!!.createdBy
                )
                hasChanged = true
                wallMessage?.let { wallAdapter?.setItems(AppUtils.newArrayList<WallMessage?>(it)) }
                bindWallMessage()
            }
            (binding.statusView as SwipeRefreshLayout).isRefreshing = false
            // A null result schedules another fetch 50 ms later. onDestroy removes these pending
            // posts with the handler's callbacks.
            if (msg == null) {
                handler.postDelayed(Runnable {
                    fetchWallMessage()
                }, 50L)
            }
        }

        // Failures only stop the refresh spinner, and the data already shown stays.
        override fun onError(error: ApiClient.ApiResult) {
            (binding.statusView as SwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Reacts to the "refresh-wall" broadcast. Only an "id" extra equal to the shown entry's id
     * counts, and a missing extra reads as 0. Nothing happens while no entry is loaded.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val id: Int = intent.getIntExtra("id", 0)
            wallMessage?.let { msg ->
                if(msg.id == id){
                    // Setting this flag before fetching lets startDataLoad offer the jump button
                    // for the new comments.
                    refreshRequested = true
                    fetchWallMessage()
                    try {
                        lifecycleScope.launch{
                            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            // The ringtone lookup runs on the IO dispatcher, and play is then
                            // called back on the main thread.
                            val r = withContext(Dispatchers.IO) {
                                RingtoneManager.getRingtone(this@WallMessageActivity, notification)
                            }
                            r.play()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Called after an entry deletion. Success marks the screen as changed and closes it, so the
     * caller receives RESULT_OK.
     */
    val deleteCallback: ResultCallback<WallMessage?> =
        object : ResultCallback<WallMessage?> {
            override fun onSuccess(response: WallMessage?) {
                dismissDialog()
                hasChanged = true
                finish()
            }

            override fun onError(err: ApiClient.ApiResult) {
                dismissDialog()
                // An error without a body is shown as a connection error, and any other error as a
                // generic one.
                if (err.body == null) {
                    this@WallMessageActivity.showSnackbar(getString(R.string.error_connection))
                } else {
                    this@WallMessageActivity.showSnackbar(getString(R.string.error))
                }
            }
        }

    
    lateinit var binding: DualModeFormBinding
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and then handed to setContentView as the root.
        val inflated = layoutInflater.inflate(R.layout.activity_wall_message, null, false)

        // Looks up a child of the inflated layout and fails with the id's resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            (AppHelpers.findChildViewById(inflated, id) as T?)
                ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(id))

        val buttonMore = requireChild<ExtendedFloatingActionButton>(R.id.buttonMore)
        val editTextWallMessage = requireChild<TextInputEditText>(R.id.editTextWallMessage)
        val imageButtonWallSend = requireChild<ImageButton>(R.id.imageButtonWallSend)
        val linearWallSend = requireChild<LinearLayout>(R.id.linearWallSend)
        val progressBarSend = requireChild<ProgressBar>(R.id.progressBarSend)
        val recyclerViewComments = requireChild<RecyclerView>(R.id.recyclerViewComments)
        val rootLayout = inflated as ConstraintLayout
        val swipeRefreshLayout = requireChild<SwipeRefreshLayout>(R.id.swipeRefreshLayoutWallDetail)
        // The binding's field names do not follow the views they hold. The code uses inputLayout
        // as the RecyclerView, statusView as the SwipeRefreshLayout, secondaryField as the
        // ProgressBar and submitButton as the floating button.
        binding = DualModeFormBinding(
            rootLayout,
            buttonMore,
            editTextWallMessage,
            imageButtonWallSend,
            progressBarSend,
            recyclerViewComments,
            rootLayout,
            swipeRefreshLayout,
            linearWallSend,
        )

        setContentView(binding.getRoot())
        setTitle(getString(R.string.details))

        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a result that carries RESULT_NEW_MESSAGE_COUNT replaces the comments and
                // entry. Any other RESULT_OK result leaves the screen unchanged.
                // The save-image picker WallImageTarget opens answers with the chosen document: the
                // entry's image is written there (ActionDispatcher kind 9)
                if (result.data?.data != null) return@registerForActivityResult ui.dispatch.ActionDispatcher(this, 9).onActivityResult(result)
                if(result.data?.hasExtra(RemoteAction.RESULT_NEW_MESSAGE_COUNT) != true) return@registerForActivityResult
                comments = result.data!!.getSerializableExtra(RemoteAction.RESULT_COMMENTS) as ArrayList<WallMessageComment>
                wallMessage = result.data!!.getSerializableExtra(RemoteAction.RESULT_ITEM) as WallMessage
                // Makes the next startDataLoad scroll rather than show the jump button.
                reloadPending = true
                commentsAdapter!!.notifyDataSetChanged()
                wallAdapter?.setItems(AppUtils.newArrayList<WallMessage?>(wallMessage))
                updateCommentsLayout()
            }
        }

        // A snap preference of -1 is LinearSmoothScroller.SNAP_TO_START, so the target row is
        // aligned to the top of the list.
        scrollListener = object : LinearSmoothScroller(this@WallMessageActivity) {
            override fun getVerticalSnapPreference(): Int {
                return -1
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        currentUser = UserManager(this).getUserProfile()


        wallMessage = intent.getSerializableExtra("wallMessage") as? WallMessage
        // With no entry passed in, the list stays hidden until loadCallback has a fetched entry.
        // The id then comes from "wallMessageId", or -1 when that extra is missing.
        if (wallMessage == null) {
            binding.inputLayout.visibility = (View.GONE)
            currentWallMessageId = intent.getIntExtra("wallMessageId", -1)
        } else {
            wallMessage!!.setLoaded()
            currentWallMessageId = wallMessage!!.id
        }

        val  manager: NotificationManager? =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // Removes this entry's notification, whose id is the entry id plus 100000. For example,
        // entry 42 cancels notification 100042.
        manager?.cancel(currentWallMessageId + 100000)

        wallAdapter = WallAdapter(object : WallAdapter.WallItemListener {
            // Tapping the image opens the photo in GalleryDetailActivity with a shared-element
            // transition.
            override fun onImageClick(view: View?, position: Int) {
                openGallery(this@WallMessageActivity, view!!)
            }

            override fun onItemClick(view: View?, position: Int) {
                openGallery(this@WallMessageActivity, view!!)
            }

            // Scrolls to the comments only when there are some.
            override fun onVideoClick(position: Int){
                if(!comments.isNullOrEmpty()) {
                    updateCommentsLayout()
                }
            }

            // Opens the entry author's profile, but only when the tapped view is an ImageView.
            override fun onCommentsClick(view: View?, position: Int) {
                (view as? ImageView)?.let {
                    openProfile(this@WallMessageActivity, wallMessage?.author, it)
                }
            }

            // Starts VideoActivity with the entry's video URL, or an empty string when it has
            // none.
            override fun onLikeClick(position: Int) {
                val intent: Intent = Intent(this@WallMessageActivity, VideoActivity::class.java)
                intent.putExtra("url", wallMessage?.video ?: "")
                startActivity(intent,  null)
                overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_from_center_to_left
                )
            }

            override fun onLikesClick(view: View?, position: Int) {
                wallMessage?.let {msg->
                    val curfewMessage: String? = appConfig?.getCurfewMessage(applicationContext, 1)
                    if (!TextUtils.isEmpty(curfewMessage)) {
                        this@WallMessageActivity.showSnackbarOnContent(curfewMessage!!)
                        return
                    }
                    if (msg.createdBy == currentUser?.id) {
                        this@WallMessageActivity.showSnackbarOnContent(getString(R.string.wall_cant_like_yourself))
                        return
                    }
                    // The view is disabled and animated before the like toggle is sent.
                    // WallMessageCallback receives the same view.
                    view?.isEnabled = (false)
                    animateScale(view, 1.2f, 1.2f, ViewFadeInAction(view))
                    wallManager?.setLike(msg, !msg.liked, WallMessageCallback(this@WallMessageActivity, view))
                }
            }

            // Opens ParticipantsActivity with the entry's participant ids.
            override fun onFullscreenClick() {
                    val intent: Intent = Intent(this@WallMessageActivity, ParticipantsActivity::class.java)
                    intent.putExtra("ids", wallMessage?.participantIds)
                    startActivity(intent)

                    overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
            }

            override fun onSaveClick(position: Int) {
                // The author or an admin is asked to confirm deletion. Anyone else gets the report
                // dialog, with id 0 where comment reports pass a comment id.
                if (wallMessage?.createdBy == currentUser?.id || UserManager.isAdminUser()) {
                    this@WallMessageActivity.showMessageDialog(null, getString(R.string.alert_remove_wall_entry), getString(R.string.no), getString(R.string.yes), WallMessageDeleteAction(this@WallMessageActivity), null, null)

                    return
                }
                showReportDialog(this@WallMessageActivity, wallMessage, 0)
            }
            override fun onDeleteClick(position: Int) {
                // Shows a progress dialog and loads the entry photo as a bitmap into
                // WallImageTarget.
                showDialog(getString(R.string.in_progress))
                (Glide.with(this@WallMessageActivity) as GlideRequests).asBitmap()
                    .load(wallMessage?.photo)
                    .into(WallImageTarget(this@WallMessageActivity))
            }
        })

        commentsAdapter = CommentAdapter(object : CommentAdapter.CommentActionListener {
            override fun onAvatarClick(user: UserProfile2?, imageView: ImageView) {
                openProfile(this@WallMessageActivity, user, imageView)
            }

            // The position indexes the activity's comments list, which startDataLoad copies into
            // the adapter so the two stay in the same order. Admins confirm a deletion of that
            // comment, and other users report it by its id.
            override fun onDeleteClick(position: Int) {
                val comment: WallMessageComment = comments!![position]
                if (UserManager.isAdminUser()) {
                    this@WallMessageActivity.showMessageDialog(null, getString(R.string.alert_remove_wall_entry), getString(R.string.no), getString(R.string.yes), WallMessageDeleteTask(this@WallMessageActivity, comment.getId()), null, null)
                    return
                }
                showReportDialog(this@WallMessageActivity, wallMessage, comment.getId())
            }
        })


        // A passed-in entry is shown at once, before any load finishes.
        if (wallMessage != null) {
            wallAdapter?.setItems(AppUtils.newArrayList<WallMessage?>(wallMessage))
        }


        // The spinner and the send bar take the conference accent color, or accent2 when no
        // conference state is set. The spinner starts INVISIBLE, so it keeps its space in the
        // layout.
        if ((binding.secondaryField as ProgressBar).indeterminateDrawable != null) {
            (binding.secondaryField as ProgressBar).indeterminateDrawable.setColorFilter(
                PorterDuffColorFilter(
                    MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
                    PorterDuff.Mode.MULTIPLY
                )
            )
        }
        binding.secondaryField.visibility = (View.INVISIBLE)

        if (binding.linearLayout.background != null) {
            binding.linearLayout.background.setColorFilter(
                PorterDuffColorFilter(
                    MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
                    PorterDuff.Mode.SRC_ATOP
                )
            )
        }

        binding.closeButton.setColorFilter(
            MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        binding.closeButton.setOnClickListener(ClickDispatcher(this,5))
        (binding.statusView as SwipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.primary
            )
        )
        (binding.statusView as SwipeRefreshLayout).setOnRefreshListener { fetchWallMessage() }
        // Stores the application's repository. Before this line, the getter falls back to MKApp's
        // getWallManager.
        wallManager = MKApp.instance!!.wallManager

        val layoutManager = LinearLayoutManager(this)
        (binding.inputLayout as RecyclerView).layoutManager = layoutManager
        (binding.inputLayout as RecyclerView).adapter = ConcatAdapter(wallAdapter!!, commentsAdapter!!)



        (binding.submitButton as ExtendedFloatingActionButton).hide()
        // The floating button starts hidden, and startDataLoad shows it only after a broadcast
        // refresh.
        binding.submitButton.setOnClickListener(ClickDispatcher2(this,6))

        // The stored data is drawn first, then the server fetch starts, and only then does the
        // activity listen for refresh broadcasts.
        bindWallMessage()

        fetchWallMessage()
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("refresh-wall"))
    }

    override fun finish() {
        // Must run before super.finish so that the caller receives the result.
        if (hasChanged) setResult(RESULT_OK)
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadJob != null) loadJob!!.cancel()
        // Resets the shared id to its default of -1 once this screen is gone.
        currentWallMessageId = -1
        handler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Keeps resumed2 true only between onResume and onPause.
        resumed2 = false
    }

    override fun onResume() {
        super.onResume()
        resumed2 = true
    }

    /** Shows the entry and its stored comments, as startDataLoad reads them. */
    fun bindWallMessage() {
        loadData()
    }

    /** Reloads the comments and the entry, the same as [loadData]. */
    fun loadData3() = loadData()

    /**
     * Turns the spinner on and stores the request so onDestroy can cancel it. Without a
     * repository, no request starts.
     */
    fun fetchWallMessage() {
        (binding.statusView as SwipeRefreshLayout).isRefreshing = true
        loadJob = wallManager?.fetchWallEntry(currentWallMessageId, loadCallback)
    }

    fun updateCommentsLayout() {
        // Sets the target from BufferUtils.lastPosition over the comments, then smooth-scrolls
        // with the start-snapping scroller.
        if (scrollListener != null) scrollListener!!.targetPosition = BufferUtils.lastPosition(
            comments
        )
        val layoutManager = (binding.inputLayout as RecyclerView).layoutManager
        layoutManager?.startSmoothScroll(scrollListener)
    }

    /**
     * Loads on the IO dispatcher and then updates the adapters back on the lifecycle scope's main
     * thread. Both the comments and the entry come from the repository for currentWallMessageId.
     */
    override fun startDataLoad(): Job? {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val loadedComments = wallManager?.getComments(currentWallMessageId)
                if (loadedComments != null) {
                    val commentsSize = loadedComments.size
                    val participantMap =  SparseArray<UserProfile2?>()
                    for (j in 0..<commentsSize) {
                        val comment = loadedComments[j]
                        // Each author missing from participantMap is looked up in the local
                        // database by the comment's createdBy.
                        var author = participantMap.get(comment.createdBy)
                        if (author == null) {
                            author = DatabaseHelper.getParticipant(
                                this@WallMessageActivity,
                                comment.createdBy
                            )
                        }
                        comment.author = author
                    }
                    comments = loadedComments
                }
                wallMessage = wallManager?.getEntry(currentWallMessageId)
                if (wallMessage != null) {
                    wallMessage!!.setLoaded()
                    if (wallMessage!!.author == null) wallMessage!!.author =
                        DatabaseHelper.getParticipant(applicationContext, wallMessage!!.createdBy)
                    // The stored comment count is set to the number of loaded comments, or 0 when
                    // none loaded, and written back with updateEntry.
                    wallMessage!!.commentsCount = comments?.size ?: 0
                    wallManager?.updateEntry(wallMessage!!)
                }
            }
            if (commentsAdapter != null) {
                val currentPhotos = commentsAdapter!!.comments
                for (p in comments.orEmpty()) {
                    p.author = DatabaseHelper.getParticipant(
                        MKApp.instance!!.applicationContext,
                        p.createdBy
                    )
                }
                // Diffs the adapter's current list against the new one, then refills the adapter
                // list in place before dispatching the diff, so only the changed rows are redrawn.
                val result = DiffUtil.calculateDiff(CommentDiffCallback(currentPhotos, comments ?: listOf()))
                commentsAdapter!!.comments!!.clear()
                if (comments != null) {
                    commentsAdapter!!.comments!!.addAll(comments.orEmpty())
                }
                result.dispatchUpdatesTo(commentsAdapter!!)
            }
            // After a broadcast refresh, the button appears when the last row is off screen. For
            // example, an entry with 5 comments gives 6 rows, so a last visible position of 3 is
            // below 5 and the button shows.
            if (this@WallMessageActivity.refreshRequested && !this@WallMessageActivity.reloadPending) {
                val lastVisible = ((this@WallMessageActivity.binding.inputLayout as RecyclerView).layoutManager as? LinearLayoutManager)
                    ?.findLastVisibleItemPosition() ?: 0
                if (lastVisible < ((this@WallMessageActivity.binding.inputLayout as RecyclerView).adapter?.itemCount ?: 0) - 1) {
                    (binding.submitButton as ExtendedFloatingActionButton).show()
                }
            }
            // The first load and a load after an activity result scroll to the comments instead.
            if (this@WallMessageActivity.reloadPending || this@WallMessageActivity.firstLoad) {
                this@WallMessageActivity.firstLoad = false
                this@WallMessageActivity.reloadPending = false
                this@WallMessageActivity.updateCommentsLayout()
            }
            refreshRequested = false
            // Re-binds the entry row with the entry just read, which includes the updated comment
            // count.
            wallMessage?.let { wallAdapter?.setItems(AppUtils.newArrayList<WallMessage?>(it)) }
        }
    }

    /**
     * Wraps the entry's photo URL in a ContestCampaign passed as the "photo" extra. A view without
     * a transition name uses an empty name.
     */
    fun openGallery(activity: WallMessageActivity, view: View) {
        val intent: Intent = Intent(activity, GalleryDetailActivity::class.java)
        val galleryItem: Campaign = ContestCampaign()
        galleryItem.photo = wallMessage?.photo ?: ""
        intent.putExtra("photo", galleryItem)
        activity.startActivity(
            intent,
            SharedElementOptions.makeSceneTransitionAnimation(activity, view, view.transitionName ?: "").toBundle()
        )
    }


    /**
     * A null user opens nothing. Otherwise ProfileActivity receives the user as "object" and opens
     * with a shared-element transition from the avatar.
     */
    fun openProfile(activity: WallMessageActivity, o: UserProfile2?, view: ImageView) {
        if (o != null) {
            val builder = SharedElementOptions.makeSceneTransitionAnimation(activity, view, view.transitionName ?: "")
            val intent: Intent = Intent(activity, ProfileActivity::class.java)
            intent.putExtra("object", o)
            activity.startActivity(intent, builder.toBundle())
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }

    companion object {
        /**
         * Shared across instances: resumed2 tracks whether this screen is in the foreground, and
         * currentWallMessageId is the entry shown, or -1.
         */
        var resumed2: Boolean = false
        var currentWallMessageId: Int = -1

        /**
         * Shows a text input dialog whose WallMessageSendHandler gets the entry and id. An id of 0
         * is passed for the entry itself, and a comment's id for a comment.
         */
        fun showReportDialog(activity: WallMessageActivity, entry: WallMessage?, id: Int) {
            val fragment: TextInputDialog = TextInputDialog.newInstance(
                activity.getString(
                    R.string.alert_report_wall
                ),
                activity.getString(R.string.cancel),
                activity.getString(R.string.report),
                WallMessageSendHandler(activity, entry, id)
            )
            fragment.show(activity.getSupportFragmentManager(), "Dialog")
        }
    }
}
