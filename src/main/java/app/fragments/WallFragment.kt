/*
 * Shows a searchable list of wall messages and lets the user sort, remove or report entries,
 * switch wall push notifications on or off, and attach a photo or video to a new post.
 * onCreateView builds a RichEditorRecyclerBinding from the layout. onViewCreated then wires the
 * adapter, media picker, result launcher and accent colours, and calls loadData and refreshWall.
 * refreshWall asks the WallRepository for a network fetch, while startDbLoad reads stored entries
 * for the current page and query on the IO dispatcher and gives them to the adapter. wallMessages
 * is shared state: the item listener indexes it by adapter position, and messageCallback removes
 * entries from it. The companion flag isWallVisible is set true in onAttach and onResume and false
 * in onPause and onDetach.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.wall.WallRepository
import pl.elnobex.mkonferencja.view.RichEditText
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.WallAdapter
import app.base.BaseFragment
import app.base.ClickDispatcher
import app.base.HorizontalProgressDialogFragment
import app.base.SortOptionListener
import app.binding.RichEditorRecyclerBinding
import app.dialog.TextInputDialog
import app.meeting.CallbackDispatcher
import app.meeting.ClickRouter
import app.nav.AppHelpers
import app.player.bundle.CallbackAdapter
import app.player.bundle.DeferredAction
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import androidx.core.app.ActivityOptionsCompat as SceneTransitionOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import app.fragments.DeleteWallMessageAction as RemoveConfirmListener
import app.fragments.SendWallMessageAction as ReportConfirmListener
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker
import app.model.Campaign
import app.model.ContestCampaign
import app.model.UserProfile
import app.model.WallMessage
import decoration.SpacingDecoration
import ui.dispatch.ResultDispatcher

/**
 * The binding type is nullable, and onDestroyView sets boundData back to null. Every view access
 * therefore goes through ?., so a callback that arrives after the view is gone does nothing.
 */
class WallFragment : BaseFragment<RichEditorRecyclerBinding?>() {

	var adapter: WallAdapter? = null
	/**
	 * onViewCreated assigns MKApp.instance!!.wallManager here, so the getter fallback only matters
	 * before that point.
	 */
	var wallManager: WallRepository? = null
		// MKApp.wallManager is the field getWallManager() fills on first use; an unset field asks for it
		get() = field ?: MKApp.instance?.getWallManager()

	var currentUser: UserProfile? = null
	/**
	 * startDbLoad replaces this list as a whole. The item listener reads wallMessages[pos], so
	 * adapter positions must line up with this list's indices.
	 */
	var wallMessages: ArrayList<WallMessage> = ArrayList()
	/**
	 * Reset to 0 in onViewCreated and passed with query to getEntries.
	 */
	var page = 0
	var mediaPicker: PhotoVideoPicker? = null
	/**
	 * Path of the image shown in the attachment preview. For a video it is the frame image, and
	 * attachmentFilePath holds the video itself. Both are cleared when picking is cancelled.
	 */
	var attachmentPath: String? = null
	/**
	 * Replaced on every change of the search text, then loadData is called.
	 */
	var query: String = ""
	var notifyMenuItem: MenuItem? = null
	var isLoading: Boolean = false
	var userSession: UserManager? = null
	var wallMessageLauncher: ActivityResultLauncher<Intent>? = null
	/**
	 * One-shot flag: startDbLoad scrolls to position 0 when it is set and clears it after each
	 * load that finds an activity.
	 */
	var scrollToTopPending: Boolean = false
	var attachmentFilePath: String? = null
	var selectedMessage: WallMessage? = null

	var progressDialog2: HorizontalProgressDialogFragment? = null

	/**
	 * Registered for local "refresh-wall" broadcasts in onAttach and unregistered in onDetach, so
	 * it only fires while the fragment is attached.
	 */
	val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			refreshWall()
		}
	}

	val messageCallback: ResultCallback<WallMessage?> = object : ResultCallback<WallMessage?> {
		override fun onError(error: ApiClient.ApiResult) {
			val msg: String

			// The progress dialog is closed before branching, so it goes away on both error paths.
			dismissProgress()

			// A null body means no server response arrived, so the connection message is shown;
			// any returned body gets the generic error text.
			if (error.body == null) {
				msg = getString(R.string.error_connection)
				AppHelpers.showSnackbar(this@WallFragment, msg, anchor = boundData?.toolbar)
			} else {
				msg = getString(R.string.error)
				AppHelpers.showSnackbar(this@WallFragment, msg, anchor = boundData?.toolbar)
			}
		}

		override fun onSuccess(wallMessage: WallMessage?) {
			NavigationDrawerFragment.lastSyncTime = 0L
			dismissProgress()

			// Matches by id. A null result leaves msg null and skips both removals. The adapter's
			// items are searched separately, and notifyItemRemoved uses the index found there.
			// Example: adapter ids [7, 9, 12] and a returned id of 9 give pos 1, so row 1 is
			// removed.
			val msg: WallMessage? = wallMessages.firstOrNull { wallMessage != null && it.id == wallMessage.id }
			if (msg != null) wallMessages.remove(msg)

			val currentAdapter = adapter
			if (wallMessage != null && currentAdapter != null) {
				val pos = currentAdapter.items.indexOfFirst { it.id == wallMessage.id }
				if (pos >= 0) {
					currentAdapter.items.removeAt(pos)
					currentAdapter.notifyItemRemoved(pos)
				}
			}
		}
	}

	/**
	 * The spinner is started first, then stopped again on the logged-out path. If userSession is
	 * still null, isLoggedIn() == false is false, so the fetch is attempted anyway. This can
	 * happen when the broadcast arrives between onAttach and onViewCreated.
	 */
	fun refreshWall() {
		boundData?.refreshLayout?.setRefreshing(true)
		if (userSession?.isLoggedIn() == false) {
			val msg = getString(R.string.alert_chat_must_be_login)
			AppHelpers.showSnackbar(this, msg, anchor = boundData?.toolbar)
			boundData?.refreshLayout?.setRefreshing(false)
		} else {
			// The pending fetch is kept in primaryTask. AgendaRefreshCallback gets this fragment, not
			// the view.
			primaryTask = wallManager?.fetchWallList(AgendaRefreshCallback(this))
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		LocalBroadcastHelper.getInstance(this.requireActivity()).registerReceiver(this.refreshReceiver, IntentFilter("refresh-wall"))
		isWallVisible = true
	}

	/**
	 * Items already in the menu are hidden, so only menu_wall's items show while this fragment
	 * adds its menu. The bell icon shows the stored wall setting for the current session slug, and
	 * a missing appConfig shows the off icon.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)

		val itemSize = menu.size()
		if (itemSize > 0) {
			for (i in 0..<itemSize) {
				menu.getItem(i).setVisible(false)
			}
		}

		inflater.inflate(R.menu.menu_wall, menu)

		notifyMenuItem = menu.findItem(R.id.nav_notifi)

		val wallEnabled = appConfig != null && appConfig!!.isWallEnabled(MKApp.instance!!.getSessionManager().slug)
		if (wallEnabled) {
			notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
		} else {
			notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
		}

		val searchItem = menu.findItem(R.id.nav_search)
		val searchView = searchItem?.getActionView() as? SearchView
		searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			// Each keystroke reloads from the local store with the new query. Returning false
			// leaves SearchView's default handling in place.
			override fun onQueryTextChange(newText: String): Boolean {
				query = newText
				loadData()
				return false
			}

			// Submitting does nothing extra, because filtering already follows every text change.
			override fun onQueryTextSubmit(query: String): Boolean {
				return false
			}
		})
	}

	/**
	 * Required children are looked up one by one, and i is set to the id being searched just
	 * before each lookup. When a lookup fails, the exception names the first missing view.
	 * Example: if frameSend is absent, i holds R.id.frameSend and its resource name ends the
	 * message.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val v = inflater.inflate(R.layout.fragment_wall, container, false)
		var i = R.id.editTextWallMessage
		val editTextWallMessage = AppHelpers.findChildViewById<RichEditText?>(v, R.id.editTextWallMessage)
		if (editTextWallMessage != null) {
			i = R.id.empty
			val `empty` = AppHelpers.findChildViewById<View?>(v, R.id.empty)
			if (`empty` != null) {
				val emptyText = `empty` as TextView
				val emptyBinding = EmptyViewBinding(emptyText, emptyText)
				i = R.id.frameSend
				val frameSend = AppHelpers.findChildViewById<FrameLayout?>(v, R.id.frameSend)
				if (frameSend != null) {
					i = R.id.imageButtonWallSend
					val imageButtonWallSend = AppHelpers.findChildViewById<ImageButton?>(v, R.id.imageButtonWallSend)
					if (imageButtonWallSend != null) {
						i = R.id.imageButtonWallSendAttachment
						val imageButtonWallSendAttachment = AppHelpers.findChildViewById<ImageButton?>(v, R.id.imageButtonWallSendAttachment)
						if (imageButtonWallSendAttachment != null) {
							i = R.id.imageViewWallAttachment
							val imageViewWallAttachment = AppHelpers.findChildViewById<ImageView?>(v, R.id.imageViewWallAttachment)
							if (imageViewWallAttachment != null) {
								i = R.id.linearWallSend
								val linearWallSend = AppHelpers.findChildViewById<LinearLayout?>(v, R.id.linearWallSend)
								if (linearWallSend != null) {
									i = R.id.progressBarSend
									val progressBarSend = AppHelpers.findChildViewById<ProgressBar?>(v, R.id.progressBarSend)
									if (progressBarSend != null) {
										i = R.id.recyclerViewWall
										val recyclerViewWall = AppHelpers.findChildViewById<RecyclerView?>(v, R.id.recyclerViewWall)
										if (recyclerViewWall != null) {
											i = R.id.swipeRefreshLayoutWall
											val swipeRefreshLayoutWall = AppHelpers.findChildViewById<SwipeRefreshLayout?>(v, R.id.swipeRefreshLayoutWall)
											if (swipeRefreshLayoutWall != null) {
												// The layout root is cast to RelativeLayout, so
												// fragment_wall must keep that root type or this
												// cast throws. setHasOptionsMenu is only reached
												// once every view has been found.
												this.boundData = RichEditorRecyclerBinding(v as RelativeLayout, editTextWallMessage, emptyBinding, imageButtonWallSend, imageButtonWallSendAttachment, imageViewWallAttachment, linearWallSend, progressBarSend, recyclerViewWall, swipeRefreshLayoutWall)
												setHasOptionsMenu(true)
												return boundData?.root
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
		val msg = "Missing required view with ID: "
		throw NullPointerException(msg + v.getResources().getResourceName(i))
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the view references. Later callbacks that check boundData see null and skip
		// their view work.
		boundData = null
	}

	override fun onDetach() {
		super.onDetach()

		// Mirrors the registration in onAttach so the receiver does not outlive the attachment.
		LocalBroadcastHelper.getInstance(this.requireActivity())
			.unregisterReceiver(this.refreshReceiver)
		isWallVisible = false
	}

	/**
	 * Both handled items fall through to return false, as do all other items.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.nav_order -> {
				// The four labels are passed in this order to SortOptionListener, which receives
				// the chosen index.
				val choiceList = arrayOf<CharSequence>(getString(R.string.wall_order_created_at), getString(R.string.wall_order_updated_at),
					getString(R.string.sort_comment_count), getString(R.string.sort_likes_count))
				val builder = AlertDialogBuilder(this.requireActivity(), 0)
				builder.setTitle(getString(R.string.sort))
				builder.setNegativeButton(getString(R.string.cancel), DialogDismissListener.INSTANCE)
				builder.setItems(choiceList, SortOptionListener(this, 1))
				builder.show()
			}

			R.id.nav_notifi -> {
				// Toggle notifications
				val wallEnabled = appConfig != null && appConfig!!.isWallEnabled(MKApp.instance!!.getSessionManager().slug)
				val newWallEnabled = !wallEnabled

				if (appConfig != null) {
					val slug = MKApp.instance!!.getSessionManager().slug
					if (slug != null) {
						// The setting is stored only when appConfig and slug are both present. It
						// goes into EncryptedPrefs named "config_" + slug under the key slug +
						// "_wall". Example: slug "abc" writes "abc_wall" in "config_abc".
						val p = EncryptedPrefs(("config_" + slug), false)
						p.setBoolean(slug + "_wall", newWallEnabled)
					}
				}

				if (newWallEnabled) {
					notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
					// Topic name is slug + "_wall_" + userId. Example: slug "abc" and userId 5
					// give "abc_wall_5". The unsubscribe branch builds the same name.
					PushMessagingService.Companion.subscribeToTopic(MKApp.instance!!.getSessionManager().slug + "_wall_" + MKApp.instance!!.getSessionManager().userId)

					val msg = getString(R.string.notifications_on)
					AppHelpers.showSnackbarColor(this, msg, anchor = boundData?.toolbar)
				} else {
					notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
					PushMessagingService.Companion.unsubscribeFromTopic(MKApp.instance!!.getSessionManager().slug + "_wall_" + MKApp.instance!!.getSessionManager().userId)

					val msg = getString(R.string.notifications_off)
					AppHelpers.showSnackbarColor(this, msg, anchor = boundData?.toolbar)
				}
			}
		}
		return false
	}

	override fun onPause() {
		super.onPause()
		isWallVisible = false
	}

	override fun onResume() {
		super.onResume()
		isWallVisible = true

		// Checked on every resume, so a change to wallBlocked or admin status shows up the next
		// time the fragment returns. Admins always keep the toolbar.
		val blockWall = appConfig != null && appConfig!!.wallBlocked && !UserManager.isAdminUser()
		if (blockWall) {
			boundData?.toolbar?.setVisibility(View.GONE)
		} else {
			boundData?.toolbar?.setVisibility(View.VISIBLE)
		}
		if (userSession?.isLoggedIn() == false) {
			val msg = getString(R.string.alert_chat_must_be_login)
			AppHelpers.showSnackbar(this, msg, anchor = boundData?.toolbar)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The launcher is registered here and used by onImageClick and onVideoClick. Results from
		// WallMessageActivity go to CallbackAdapter.
		wallMessageLauncher = registerForActivityResult(ResultContract(),
			CallbackAdapter(this, 17))
		// The picker writes to the fixed names wall_temp.jpeg and wall_temp.mp4, so each new pick
		// reuses those files.
		mediaPicker = PhotoVideoPicker.createForFragmentDefaults(this, "wall_temp.jpeg",
			"wall_temp.mp4", callback = object : PhotoVideoPicker.PickerCallback {
				override fun onError() {
					// Dismissal errors are swallowed, and a null dialog is skipped.
					try {
						progressDialog2?.dismiss()
					} catch (_: Exception) {
					}
				}

				override fun onProgress(d1: Double) {
					// Scales a fraction to a percent and truncates. Example: 0.426 gives 42, and
					// 0.999 gives 99.
					val i = (d1 * 100).toInt()
					progressDialog2?.setProgressValue(i)
				}

				override fun onCancelled() {
					attachmentPath = null
					attachmentFilePath = null
					boundData?.imageView?.setImageDrawable(null)
				}

				override fun onSuccess() {
					try {
						progressDialog2?.dismiss()
					} catch (_: Exception) {
					}
				}

				// The bitmap is loaded and written back to the same path before it is previewed.
				// If loading returns null, nothing is saved and the preview is cleared through
				// setImageBitmap(null).
				override fun onImageSaved(filePath: String) {
					attachmentPath = filePath
					val image: Bitmap? = BitmapUtils.loadBitmap(filePath)
					if (image != null) BitmapUtils.saveBitmap(image, filePath)
					boundData?.imageView?.setImageBitmap(image)
				}

				// The dialog cannot be cancelled by the user, so it stays until onError or
				// onSuccess dismisses it. Any exception from show is ignored.
				override fun onProcessingStart() {
					val title = getString(R.string.in_progress)
					progressDialog2 = HorizontalProgressDialogFragment.create(title, null, AppHelpers)
					progressDialog2!!.setCancelable(false)
					try {
						progressDialog2?.show(getChildFragmentManager(), "ProgressDialog")
					} catch (_: Exception) {
					}
				}

				// filePath is the frame image used for the preview, and fullPath is the video
				// whose size is checked.
				override fun onVideoFrameReady(bitmap: Bitmap?, filePath: String, fullPath: String) {
					val file = File(fullPath)
					// videos over 50 MB are rejected
					if (file.length() > (50 * 1024 * 1024)) {
						val msg = getString(R.string.file_is_too_big)
						AppHelpers.showSnackbar(this@WallFragment, msg, anchor = boundData?.toolbar)
					} else {
						attachmentPath = filePath
						attachmentFilePath = fullPath

						val image: Bitmap? = BitmapUtils.loadBitmap(filePath)
						if (image != null) BitmapUtils.saveBitmap(image, attachmentPath)
						boundData?.imageView?.setImageBitmap(image)
					}
				}

				override fun onDismiss() {
				}
			}
		)

		(boundData?.emptyView?.textView as TextView?)?.setText(R.string.empty_wall)
		this.page = 0
		// UserManager is built just before, so the !! on the next line always has a value.
		this.userSession = UserManager(this.activity)
		this.currentUser = this.userSession!!.getUserProfile()
		boundData?.recyclerView?.setHasFixedSize(false)
		val mLayoutManager: LinearLayoutManager?

		mLayoutManager = LinearLayoutManager(this.getContext())
		boundData?.recyclerView?.setLayoutManager(mLayoutManager)
		// Example: a standard margin of 16 px passes 8 and 16 to SpacingDecoration.
		val margin = this.getResources().getDimension(R.dimen.margin_standard).toInt()
		boundData?.recyclerView?.addItemDecoration(SpacingDecoration(0, margin / 2, 0, margin))

		this.wallManager = MKApp.instance!!.wallManager
		val itemListener: WallAdapter.WallItemListener = object : WallAdapter.WallItemListener {
			override fun onItemClick(v: View?, pos: Int) {
				val message: WallMessage = wallMessages[pos]
				// The image path is wrapped in a ContestCampaign, because GalleryDetailActivity is
				// given a Campaign under "photo". The shared-element transition uses the clicked
				// view's transitionName, or "" when it has none.
				val intent = Intent(getContext(), GalleryDetailActivity::class.java)
				val photo: Campaign = ContestCampaign()
				photo.photo = message.imagePath
				intent.putExtra("photo", photo)
				val options = SceneTransitionOptions.makeSceneTransitionAnimation(getActivity()!!, v!!, v.transitionName ?: "")
				startActivity(intent, options.toBundle())
			}

			override fun onCommentsClick(v: View?, pos: Int) {
				val message: WallMessage = wallMessages[pos]
				// Only a click on an ImageView opens ProfileActivity with the message author.
				if (v is ImageView) {
					val popup = v
					val profile = message.author
					val options = SceneTransitionOptions.makeSceneTransitionAnimation(requireActivity(), popup, popup.transitionName ?: "").toBundle()
					if (activity != null) {
						val intent = Intent(activity!!, ProfileActivity::class.java)
						intent.putExtra("object", profile)
						startActivity(intent, options)
						activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
					}
				}
			}

			override fun onLikeClick(pos: Int) {
				val message: WallMessage = wallMessages[pos]
				if (activity != null) {
					// Opens VideoActivity with the message's videoUrl.
					val intent = Intent(activity!!, VideoActivity::class.java)
					intent.putExtra("url", message.videoUrl)
					startActivity(intent, null)
					activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
				}
			}

			override fun onLikesClick(likesView: View?, pos: Int) {
				if (likesView != null) {
					// Disabled to block repeat taps. Every early exit below enables it again.
					// Otherwise the view goes to ActionCallback.
					likesView.setEnabled(false)

					// A null appConfig yields null, and TextUtils.isEmpty(null) is true, so the
					// like goes ahead.
					val curfewText = if (appConfig != null) appConfig?.getCurfewMessage(getActivity(), 1) else null
					if (!TextUtils.isEmpty(curfewText)) {
						likesView.setEnabled(true)
						AppHelpers.showSnackbar(this@WallFragment, curfewText ?: "", anchor = boundData?.toolbar)
					} else {
						val message: WallMessage = wallMessages[pos]
						if ((currentUser != null) && (message.userId == currentUser!!.id)) {
							likesView.setEnabled(true)
							AppHelpers.showSnackbar(this@WallFragment, getString(R.string.wall_cant_like_yourself), anchor = boundData?.toolbar)
							return
						}

						animations.animateScale(likesView, 1.2f, 1.2f)

						// Sends the inverse of the current liked state, and ActionCallback
						// receives both the view and the message.
						wallManager?.setLike(message, !message.liked, ActionCallback(this@WallFragment, likesView, message))
					}
				}
			}

			override fun onFullscreenClick() {
			}

			override fun onSaveClick(pos: Int) {
				val message: WallMessage = wallMessages[pos]
				val userId = message.userId

				// Authors and admins get a removal confirmation that carries the position.
				// Everyone else gets a text-input dialog for a report on the message.
				if ((currentUser != null && userId == currentUser!!.id) || UserManager.isAdminUser()) {
					AppHelpers.showMessageDialog(this@WallFragment, null, getString(R.string.alert_remove_wall_entry),
						getString(R.string.no), getString(R.string.yes), RemoveConfirmListener(this@WallFragment, pos))
				} else {
					TextInputDialog.newInstance(getString(R.string.alert_report_wall), getString(R.string.cancel),
						getString(R.string.report), ReportConfirmListener(this@WallFragment, message)).show(getChildFragmentManager(),
						"Dialog")
				}
			}

			override fun onImageClick(v: View?, pos: Int) {
				val message: WallMessage = wallMessages[pos]
				// Logs the open before launching, and onVideoClick does the same for videos.
				MKApp.instance!!.getSessionLogger().addEvent(19, 3, 2, message.id)

				val intent = Intent(getActivity(), WallMessageActivity::class.java)
				intent.putExtra("wallMessage", message)
				// Launched through wallMessageLauncher rather than startActivity, so the
				// activity's result reaches CallbackAdapter.
				wallMessageLauncher?.launch(intent, null)
				getActivity()?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
			}

			override fun onDeleteClick(pos: Int) {
				// Stored in the field before the share call, so later callbacks can refer to it.
				selectedMessage = wallMessages[pos]

				shareImage(getContext(), selectedMessage!!.imagePath, true)
			}

			override fun onVideoClick(pos: Int) {
				val message: WallMessage = wallMessages[pos]

				MKApp.instance!!.getSessionLogger().addEvent(19, 3, 2, message.id)

				val intent = Intent(getActivity(), WallMessageActivity::class.java)
				intent.putExtra("wallMessage", message)
				wallMessageLauncher?.launch(intent, null)
				getActivity()?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
			}
		}
		adapter = WallAdapter(itemListener)
		boundData?.recyclerView?.setAdapter(adapter)
		// The adapter gets the current list at once. This is empty on a first start, until
		// startDbLoad replaces it.
		adapter?.setItems(wallMessages)

		if (boundData?.editor?.getBackground() != null) {
			// The accent colour comes from appConfig, with black when there is none. The same
			// fallback is used for the other tints below.
			val backgroundColor = if (appConfig != null) appConfig!!.accentColor else Color.BLACK
			boundData?.editor?.getBackground()?.setColorFilter(PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP))
		}

		if (boundData?.refreshLayout != null) {
			val accentColor = if (appConfig != null) appConfig!!.accentColor else Color.BLACK
			boundData?.refreshLayout?.setColorSchemeColors(accentColor)
			boundData?.refreshLayout?.setOnRefreshListener(CallbackDispatcher(this, 15))
		}

		if ((boundData?.progressBar?.indeterminateDrawable != null)) {
			val progressColor = if (appConfig != null) appConfig!!.accentColor else Color.BLACK
			boundData?.progressBar?.indeterminateDrawable?.setColorFilter(PorterDuffColorFilter(progressColor, PorterDuff.Mode.MULTIPLY))
		}

		boundData?.progressBar?.setVisibility(View.INVISIBLE)
		boundData?.buttonBold?.setColorFilter(if (appConfig != null) appConfig!!.accentColor else Color.BLACK)
		boundData?.buttonBold?.setOnClickListener(ClickRouter(this, 21))
		boundData?.buttonItalic?.setColorFilter(if (appConfig != null) appConfig!!.accentColor else Color.BLACK)
		boundData?.buttonItalic?.setOnClickListener(ClickDispatcher(this, 18))

		if (userSession?.isLoggedIn() == true) {
			// post queues the action on the refresh layout, so it runs after onViewCreated
			// returns.
			boundData?.refreshLayout?.post(DeferredAction(this, 14))
		}
		boundData?.editor?.setKeyBoardInputCallbackListener(ResultDispatcher(this, 17))
		// Local entries are requested before the network refresh starts.
		this.loadData()
		this.refreshWall()
	}

	/**
	 * Runs in lifecycleScope, so the job is cancelled with the fragment's lifecycle. The query
	 * runs on the IO dispatcher and the UI update runs back on the main thread. A null repository
	 * gives an empty list.
	 */
	override fun startDbLoad(): Job? {
		return lifecycleScope.launch {
			run {
				withContext(Dispatchers.IO) {
					wallMessages = wallManager?.getEntries(page, query) ?: ArrayList()
				}

				// When the activity is gone, the view work is skipped and scrollToTopPending stays
				// as it was.
				if (activity != null) {
					// if no data
					val v: View? = boundData?.emptyView?.textView as TextView?
					if (wallMessages.size == 0) {
						v?.setVisibility(View.VISIBLE)
					} else {
						v?.setVisibility(View.GONE)
					}

					adapter?.setItems(wallMessages)
					if (scrollToTopPending) boundData?.recyclerView?.getLayoutManager()?.scrollToPosition(0)
					scrollToTopPending = false
				}
			}
		}
	}

	companion object {
		/**
		 * Shared through the companion, so any code can read whether a WallFragment is currently
		 * on screen.
		 */
		var isWallVisible: Boolean = false
	}
}
