/*
 * Shows a gallery screen of album rows followed by photo and video items, read from the local
 * Photo table and refreshed from the server. create sets albumId and, optionally, a ready photo
 * list before the view exists. onViewCreated then stacks both adapters in one ConcatAdapter and,
 * unless photos were handed in, reads the database and starts a remote fetch whose success reads
 * the database again. The albums and photos fields are replaced on an IO thread and then pushed
 * into the adapters on the main thread. The "galleryListType" preference is read by the menu icon,
 * the layout manager and the photo adapter, so all three stay in step.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.AlbumAdapter
import app.adapters.GalleryAdapter
import app.base.BaseFragment
import app.binding.GalleryBinding
import androidx.core.app.ActivityOptionsCompat as TransitionOptions
import decoration.SpacingDecoration
import app.handlers.ClickDispatcher2
import app.meeting.CallbackDispatcher
import app.meeting.ClickRouter
import app.model.Campaign
import app.model.ContestCampaign
import app.nav.AppHelpers
import app.profile.ProfileHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryAlbumActivity
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.text.HtmlUtils

class GalleryFragment : BaseFragment<GalleryBinding>() {

    private var photoAdapter: GalleryAdapter? = null
    private var transitionOptions: TransitionOptions? = null
    private var albums: ArrayList<Campaign>? = null
    private var photos: ArrayList<Campaign>? = null
    /**
     * -2 marks the top-level gallery. startDbLoad then loads the special albums and queries photos
     * with photoAlbum 0; any other value lists only that album's photos.
     */
    var albumId: Int = -2
    /**
     * Set only when create received a photo list. It then hides the upload button, disables
     * pull-to-refresh and skips both database and remote loading.
     */
    private var photosLoaded = false
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryMenuItem: MenuItem? = null

    companion object {
        /** Same as create with only the photos given. */
        fun create(items: ArrayList<Campaign>?): GalleryFragment = create(photos = items)

        fun create(albumId: Int = -2, photos: ArrayList<Campaign>? = null): GalleryFragment {
            val fragment = GalleryFragment()
            fragment.albumId = albumId
            fragment.photos = photos
            return fragment
        }
    }

    fun loadRemoteData() {
        // The holder object is queued on the refresh layout's view, so it runs on the main thread
        // after the current pass rather than inside this call.
        boundData?.refreshLayout?.post(ProfileHolder(this, 6))
        // primaryTask holds the in-flight request and is cleared on both outcomes. The ?. calls
        // skip the spinner update if the view was destroyed before the reply arrived.
        primaryTask = appManager.fetchPhotos(object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                primaryTask = null
                if (data != null) {
                    // The fetch result is not used directly; a non-null reply only triggers a
                    // fresh read from the database.
                    loadData()
                }
                boundData?.refreshLayout?.isRefreshing = false
            }
            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                boundData?.refreshLayout?.isRefreshing = false
            }
        })
    }

    private var albumAdapter: AlbumAdapter? = null

    /**
     * The database work runs inside withContext(Dispatchers.IO); the code after it resumes on the
     * main thread of lifecycleScope, where touching views and adapters is allowed.
     */
    override fun startDbLoad() = lifecycleScope.launch {
        withContext(Dispatchers.IO) {
            val dbHelper = MKApp.instance!!.getGroupManager()
            if (albumId == -2) {
                albums = dbHelper.specialAlbumPhotos
            }

            val currentAlbumId = if (albumId == -2) 0 else albumId
            val cursor = dbHelper.readableDatabase.rawQuery(
                    "SELECT id, title, photo, video, photoOriginal FROM Photo WHERE photoAlbum = ? ORDER BY id DESC",
                    arrayOf(currentAlbumId.toString()))

            // moveToFirst positions the cursor before the loop. On an empty result the cursor is
            // already after the last row, so the loop never runs and photos becomes an empty list.
            val photoList = ArrayList<Campaign>().also { cursor.moveToFirst() }
            while (!cursor.isAfterLast) {
                val item = ContestCampaign()
                item.id = cursor.getInt(0)
                item.title = HtmlUtils.decode(cursor.getString(1))
                item.photo = cursor.getString(2)
                item.video = cursor.getString(3)
                item.photoOriginal = cursor.getString(4)
                item.type = 0

                photoList.add(item)
                cursor.moveToNext()
            }
            cursor.close()

            photos = photoList
        }

        val list = this@GalleryFragment.photos
        val albums = this@GalleryFragment.albums

        val binding = boundData
        // The empty message is shown only when both lists exist and both are empty; a null or
        // non-empty list on either side keeps it hidden.
        if (list == null || !list.isEmpty() || albums == null || !albums.isEmpty()) {
            binding?.emptyView?.emptyText?.visibility = View.INVISIBLE
        } else {
            binding?.emptyView?.emptyText?.visibility = View.VISIBLE
        }

        // albums may be a new list from the special-album query, so the adapters are handed the
        // current fields before being notified.
        albumAdapter?.items = this@GalleryFragment.albums
        albumAdapter?.notifyDataSetChanged()

        photoAdapter?.items = this@GalleryFragment.photos
        photoAdapter?.notifyDataSetChanged()

        binding?.recyclerView?.adapter?.notifyDataSetChanged()

        // A new layout manager is built from the stored preference, so the span lookup starts
        // fresh after the album count may have changed.
        updateLayoutManager(appConfig?.prefs?.getBoolean("galleryListType", false) ?: false)
    }

    private fun updateLayoutManager(gridMode: Boolean) {
        val rv = boundData?.recyclerView
        if (gridMode) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            // Album rows take the full width, photos share a row two by two
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The albums come first in the ConcatAdapter, so positions below the album
                    // count are album rows. For example, with 3 albums, positions 0 to 2 take both
                    // spans, and position 3 onward takes one span each.
                    return if (position < (albums?.size ?: 0)) 2 else 1
                }
            }
            rv?.layoutManager = gridLayoutManager
        } else {
            rv?.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_gallery, menu)
        galleryMenuItem = menu.findItem(R.id.nav_gallery)
        // The icon offers the other mode: grid mode shows the list icon, and list mode shows the
        // grid icon.
        val gridMode = appConfig?.let { it.prefs.getBoolean("galleryListType", false) } ?: false
        if (gridMode) {
            galleryMenuItem?.setIcon(R.drawable.ic_gallery_list)
        } else {
            galleryMenuItem?.setIcon(R.drawable.ic_gallery_grid)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        boundData = GalleryBinding.inflate(inflater, container)
        setHasOptionsMenu(true)
        return boundData?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes later network or database callbacks see null and leave
        // the views alone.
        boundData = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_gallery) {
            photoAdapter?.let {
                // The photo adapter's flag is the source of truth for the toggle; the preference,
                // the layout manager and the icon are all set from its new value.
                it.isSquareImages = !it.isSquareImages
            }
            appConfig?.let {
                it.prefs.putBoolean("galleryListType", photoAdapter?.isSquareImages ?: false)
            }
            updateLayoutManager(photoAdapter?.isSquareImages ?: false)

            if (photoAdapter?.isSquareImages ?: false) {
                galleryMenuItem?.setIcon(R.drawable.ic_gallery_list)
            } else {
                galleryMenuItem?.setIcon(R.drawable.ic_gallery_grid)
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // A successful upload from AdminGalleryActivity fetches the gallery again.
            if (result.resultCode == android.app.Activity.RESULT_OK) loadRemoteData()
        }
        boundData?.recyclerView?.setHasFixedSize(true)
        // 8 dp is converted to pixels with the system density; for example, a density of 2.0 gives
        // 16 px of spacing on every side.
        val spacing = (8 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
        boundData?.recyclerView?.addItemDecoration(SpacingDecoration(spacing, spacing, spacing, spacing))
        (boundData?.emptyView?.emptyText as TextView?)?.setText(R.string.empty_gallery)
        if (photos == null) {
            photos = ArrayList()
        } else {
            photosLoaded = true
        }
        // albums always starts empty here, so albumAdapter holds this list until startDbLoad
        // assigns its own.
        albums = ArrayList()
        
        val safeAlbums = albums!!
        albumAdapter = AlbumAdapter(safeAlbums) { album ->
            activity?.let {
                val intent = Intent(it, GalleryAlbumActivity::class.java).apply {
                    putExtra("albumId", album.id)
                    putExtra("title", album.title)
                }
                startActivity(intent)
                it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }

        // A stored true value selects the two-column grid in updateLayoutManager and is also
        // passed as the adapter's final argument.
        val isListMode = appConfig?.prefs?.getBoolean("galleryListType", false) ?: false
        photoAdapter = GalleryAdapter(photos, object : GalleryAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Guards against a click on a position that the current photo list no longer has.
                if ((photos?.size ?: 0) <= position) return

                val campaign = photos!![position]
                // Items without a video open the detail screen with the whole list and the tapped
                // index. The thumbnail is used as the shared element of the scene transition.
                if (campaign.video.isNullOrEmpty()) {
                    val intent = Intent(activity, GalleryDetailActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("items", photos)

                    val imageView = view?.findViewById<View>(R.id.imageViewGallery)!!
                    transitionOptions = TransitionOptions.makeSceneTransitionAnimation(requireActivity(), imageView, imageView.transitionName ?: "")
                    startActivity(intent, transitionOptions?.toBundle())
                } else {
                    val url = campaign.video
                    if (url.contains("vimeo")) {
                        activity?.let {
                            val intent = Intent(it, VideoWebActivity::class.java)
                            // Vimeo pages are embedded through the player address
                            val htmlData = "<iframe src=\"" +
                                    TextUtils.htmlEncode(url.replace("https://vimeo.com/", "https://player.vimeo.com/video/")) +
                                    "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>"
                            intent.putExtra("data", htmlData)
                            startActivity(intent)
                            it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                        }
                    } else if (url.contains("youtu")) {
                        // Addresses containing "youtu" are handed to AppHelpers.openUrl instead of
                        // an in-app player. Any other video address goes to VideoActivity by its
                        // raw URL.
                        AppHelpers.openUrl(this@GalleryFragment, campaign.video)
                    } else {
                        activity?.let {
                            val intent = Intent(it, VideoActivity::class.java)
                            intent.putExtra("url", campaign.video)
                            startActivity(intent)
                            it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                        }
                    }
                }
            }
        }, ClickDispatcher2(this, 13), isListMode)

        // Album rows come before photo rows in the concatenated adapter, which is the order the
        // span lookup relies on.
        boundData?.recyclerView?.adapter =
                androidx.recyclerview.widget.ConcatAdapter(albumAdapter, photoAdapter)
        val fab = boundData?.fabNewPhoto
        if (fab != null) {
            // Both the button tint and the refresh colours use the current conference's accent
            // colour and fall back to R.color.accent2 when there is no conference state.
            app.util.ButtonUtils.setBackgroundTint(
                    fab,
                    MKApp.instance!!.getCurrentConferenceState()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
        }
        val refreshLayout = boundData?.refreshLayout
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(
                    MKApp.instance!!.getCurrentConferenceState()?.accentColor
                            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
        }
        updateLayoutManager(isListMode)
        boundData?.refreshLayout?.setOnRefreshListener(CallbackDispatcher(this, 12))
        val appConfig = appConfig
        // The upload button appears for admin users, or when the app config allows photo uploads;
        // a missing config counts as no permission.
        if (!UserManager.isAdminUser() && (appConfig == null || !appConfig.canUploadPhoto)) {
            boundData?.fabNewPhoto?.hide()
        } else {
            boundData?.fabNewPhoto?.show()
            boundData?.fabNewPhoto?.setOnClickListener(ClickRouter(this, 15))
        }
        // A preloaded photo list hides the button even for admins, because this check runs after
        // the permission check above.
        if (photosLoaded) {
            boundData?.fabNewPhoto?.hide()
            boundData?.refreshLayout?.setEnabled(false)
        }
        if (!photosLoaded) {
            // loadData shows whatever is stored locally right away, and loadRemoteData refreshes
            // the store and reloads once the server replies.
            loadData()
            loadRemoteData()
        }
    }
}
