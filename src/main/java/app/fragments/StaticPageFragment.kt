/*
 * Shows one static content page inside a fragment, using page JSON cached in shared preferences
 * and a view binding built by hand. newInstance sets the fields that pick the cache key and the
 * page. onCreateView checks that every required view exists and builds the binding, and
 * onViewCreated wires listeners and colors and starts StaticPageLoadCoroutine with parentId.
 * refreshContent parses the cached JSON and either swaps the container for a list of pages or
 * renders the chosen page, as a full image or as title, photo, HTML body and video controls.
 * photoUrl is set during rendering and read later by openGallery.
 */
package app.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.StaticPageBinding
import app.util.AppUtils
import app.handlers.ActionClickListener2
import app.handlers.ActionClickListener3
import app.handlers.ClickDispatcher
import app.meeting.ClickRouter
import app.model.ContestCampaign
import app.nav.AppHelpers
import animations.fadeIn
import animations.fadeOut
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.manager.ImageLoader
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.text.HtmlUtils

class StaticPageFragment : BaseFragment<StaticPageBinding>() {

    var pages: JSONArray? = null
    /**
     * Set by refreshContent only when the cache holds several pages and no pageId was chosen.
     */
    var subPages: JSONArray? = null
    /**
     * A value of 1 hides the page title, both in onViewCreated and when rendering; it is also
     * handed to the list fragment as partnerId.
     */
    var viewMode: Int = 0
    var parentTitle: String? = null
    /**
     * Used as the id of the container view whose content the list fragment replaces.
     */
    var position: Int = 0
    /**
     * -1 means no page was chosen; any other value is matched against each cached entry's "id".
     */
    var pageId: Int = 0
    /**
     * When true, "group" is put in front of the cache key, so group pages and plain pages are
     * stored apart.
     */
    var group: Boolean = false
    /**
     * Part of the cache key; it is also passed to the load coroutine and becomes the list
     * fragment's sectionId.
     */
    var parentId: Int = 0

    /**
     * Photo of the page rendered last; refreshContent sets it and openGallery sends it to the
     * gallery screen.
     */
    var photoUrl: String? = null

    companion object {
        fun newInstance(
            position: Int,
            parentTitle: String?,
            parentId: Int,
            pages: JSONArray?,
            viewMode: Int,
            pageId: Int,
            group: Boolean
        ): StaticPageFragment {
            val fragment = StaticPageFragment()
            fragment.parentTitle = parentTitle
            fragment.parentId = parentId
            fragment.pages = pages
            fragment.viewMode = viewMode
            fragment.position = position
            fragment.pageId = pageId
            fragment.group = group
            return fragment
        }

        /** After a failed refresh the stored page is shown, when one was stored before. */
        fun refreshOnError(fragment: app.fragments.StaticPageFragment) {
            // Returns early when detached, because requireActivity would throw.
            if (fragment.activity == null) return
            // Builds the same key refreshContent reads: with group true and parentId 12 the key is
            // "groupstaticpage_12" plus the session keySuffix, in the preferences file "pages_"
            // plus the session slug.
            val stored = fragment.requireActivity().getSharedPreferences(
                "pages_" + MKApp.instance!!.getSessionManager().slug, 0
            ).getString(
                (if (fragment.group) "group" else "") + "staticpage_" + fragment.parentId + MKApp.instance!!.getSessionManager().keySuffix,
                ""
            )
            // A missing or empty entry falls back to "" and skips the refresh, so refreshContent
            // is never asked to parse empty text from here.
            if (!stored.isNullOrEmpty()) refreshContent(fragment)
        }

        /**
         * Reads the cached JSON for the fragment and either opens the page list or renders one
         * page into the fragment's binding; the entry must exist and hold a JSON object.
         */
        fun refreshContent(fragment: app.fragments.StaticPageFragment) {
            if (fragment.activity == null) return

            val pagesStr = fragment.requireActivity().getSharedPreferences(
                "pages_" + MKApp.instance!!.getSessionManager().slug, 0
            ).getString(
                (if (fragment.group) "group" else "") + "staticpage_" + fragment.parentId + MKApp.instance!!.getSessionManager().keySuffix,
                ""
            )

            // The fallback "" would make the JSONObject constructor throw JSONException, so the
            // cache entry has to exist before this is called.
            val jsonObject = JSONObject(pagesStr!!)
            // Starts as the whole object and stays so when several pages are cached but none has
            // the wanted id.
            var jsonObject1: JSONObject? = jsonObject
            val jsonArray = jsonObject.optJSONArray("static_pages")
            // several pages and none chosen: show them as a list instead
            if (jsonArray != null && jsonArray.length() > 1 && fragment.pageId == -1) {
                fragment.subPages = jsonArray
                val supportFragmentManager = fragment.activity?.supportFragmentManager
                // Null when the activity is gone; every safe call below then does nothing.
                val addToBackStack = if (supportFragmentManager == null) null else supportFragmentManager.beginTransaction()
                // Arguments are enter, exit, pop-enter and pop-exit animations, in that order.
                addToBackStack?.setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right,
                    R.anim.slide_in_left,
                    R.anim.slide_out_left
                )
                if (addToBackStack != null) {
                    val removeNullFragment = StaticPageListFragment()
                    removeNullFragment.pages = jsonArray
                    removeNullFragment.title = fragment.parentTitle
                    removeNullFragment.partnerId = fragment.viewMode
                    removeNullFragment.sectionId = fragment.parentId
                    removeNullFragment.containerId = fragment.position
                    // Replaces whatever the container with id position shows; no back-stack entry
                    // is added.
                    addToBackStack.replace(fragment.position, removeNullFragment, null)
                }
                addToBackStack?.commit()
            } else {
                // With three cached pages and pageId 7, the entries are scanned for id 7 and the
                // first match wins; with no match the whole object is rendered.
                if (jsonArray != null && jsonArray.length() > 1 && fragment.pageId != -1) {
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val jsonObject6 = jsonArray.getJSONObject(i)
                        if (jsonObject6.optInt("id") == fragment.pageId) {
                            jsonObject1 = jsonObject6
                            break
                        }
                    }
                } else if (jsonArray != null && jsonArray.length() == 1) {
                    // A single entry is used whatever pageId is; the safe cast yields null when
                    // that entry is not an object.
                    jsonObject1 = jsonArray.get(0) as? JSONObject
                } else {
                    // Reached when "static_pages" is absent or empty, so the older single
                    // "static_page" object is used.
                    jsonObject1 = jsonObject.optJSONObject("static_page")
                }
                val binding = fragment.boundData
                binding?.scrollViewPage?.fadeIn(500L)
                // Null when no page object was found; null is not 1, so the text layout is used
                // then.
                val viewType = jsonObject1?.optInt("viewType")
                // viewType 1 shows only the full-size image and hides title, photo box and body.
                if (viewType == 1) {
                    binding?.relativeLayoutPageImage?.visibility = View.GONE
                    binding?.linearPageTitle?.visibility = View.GONE
                    binding?.textViewPageDetail?.visibility = View.GONE
                    binding?.imageViewFull?.visibility = View.VISIBLE
                    fragment.photoUrl = AppUtils.optStringValue(jsonObject1, "photo")
                    binding?.imageViewFull?.let {
                        ImageLoader.loadWithOptions(
                            it
                            , fragment.photoUrl,
                            0,
                            false,
                            30
                        )
                    }
                    binding?.imageViewFull?.setOnClickListener(ClickDispatcher(fragment, 18))
                } else {
                    binding?.relativeLayoutPageImage?.visibility = View.VISIBLE
                    binding?.linearPageTitle?.visibility = View.VISIBLE
                    binding?.textViewPageDetail?.visibility = View.VISIBLE
                    binding?.imageViewFull?.visibility = View.GONE
                    val optStringValue = AppUtils.optStringValue(jsonObject1, "title")
                    // Example: parentTitle "About" and page title "About" hide the title, so the
                    // heading is not shown twice.
                    if (!TextUtils.equals(optStringValue, fragment.parentTitle) && fragment.viewMode != 1) {
                        binding?.textViewPageTitle?.visibility = View.VISIBLE
                    } else {
                        binding?.textViewPageTitle?.visibility = View.GONE
                    }
                    binding?.textViewPageTitle?.text = optStringValue
                    fragment.photoUrl = AppUtils.optStringValue(jsonObject1, "photo")
                    // The photo area collapses when the page has no photo.
                    if (!fragment.photoUrl.isNullOrEmpty()) {
                        binding?.relativeLayoutPageImage?.visibility = View.VISIBLE
                    } else {
                        binding?.relativeLayoutPageImage?.visibility = View.GONE
                    }
                    binding?.imageViewPage?.let {
                        ImageLoader.loadWithOptions(
                            it
                            , fragment.photoUrl,
                            0,
                            false,
                            30
                        )
                    }
                    // The body is HTML; its links respond to taps through the LinkMovementMethod
                    // set in onViewCreated.
                    binding?.textViewPageDetail?.text = HtmlUtils.fromHtml(AppUtils.optStringValue(jsonObject1, "content"))
                    val optStringValue2 = AppUtils.optStringValue(jsonObject1, "video")
                    // A page with a video shows the play button, and both the button and the photo
                    // get listeners carrying the video URL; the photo's listener replaces the
                    // ClickRouter set in onViewCreated.
                    if (!TextUtils.isEmpty(optStringValue2)) {
                        binding?.imageButtonPagePlay?.visibility = View.VISIBLE
                        binding?.imageButtonPagePlay?.setOnClickListener(
                            ActionClickListener3(
                                fragment, optStringValue2, 8
                            )
                        )
                        binding?.imageViewPage?.setOnClickListener(
                            ActionClickListener2(
                                fragment, optStringValue2, 10
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Wraps the current photoUrl in a ContestCampaign and opens it as the "photo" extra of the
     * gallery screen.
     */
    fun openGallery() {
        if (activity == null) return
        val campaign = ContestCampaign()
        campaign.photo = photoUrl
        val intent = Intent(activity, GalleryDetailActivity::class.java)
        intent.putExtra("photo", campaign)
        startActivity(intent, null)

        // Called right after startActivity so that the slide animation applies to this transition.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, so the container only supplies layout parameters.
        val view = inflater.inflate(R.layout.fragment_static_page, container, false)
        // id of the view looked up last, reported when it is missing
        var missingId = R.id.buttonPageImageFull
        // Each lookup first stores its id in missingId, so a null result leaves the id of the
        // missing view in place for the exception below.
        val buttonPageImageFull = AppHelpers.findChildViewById(view, R.id.buttonPageImageFull) as ImageButton?
        if (buttonPageImageFull != null) {
            missingId = R.id.imageButtonPagePlay
            val imageButtonPagePlay = AppHelpers.findChildViewById(view, R.id.imageButtonPagePlay) as ImageButton?
            if (imageButtonPagePlay != null) {
                missingId = R.id.imageViewFull
                val imageViewFull = AppHelpers.findChildViewById(view, R.id.imageViewFull) as ImageView?
                if (imageViewFull != null) {
                    missingId = R.id.imageViewPage
                    val imageViewPage = AppHelpers.findChildViewById(view, R.id.imageViewPage) as ImageView?
                    if (imageViewPage != null) {
                        missingId = R.id.linearPageTitle
                        val linearPageTitle =
                            AppHelpers.findChildViewById(view, R.id.linearPageTitle) as LinearLayout?
                        if (linearPageTitle != null) {
                            missingId = R.id.relativeLayoutPageImage
                            val relativeLayoutPageImage =
                                AppHelpers.findChildViewById(view, R.id.relativeLayoutPageImage) as ConstraintLayout?
                            if (relativeLayoutPageImage != null) {
                                missingId = R.id.scrollViewPage
                                val scrollViewPage =
                                    AppHelpers.findChildViewById(view, R.id.scrollViewPage) as ScrollView?
                                if (scrollViewPage != null) {
                                    missingId = R.id.swipeRefreshLayoutPage
                                    val swipeRefreshLayoutPage =
                                        AppHelpers.findChildViewById(view, R.id.swipeRefreshLayoutPage) as SwipeRefreshLayout?
                                    if (swipeRefreshLayoutPage != null) {
                                        missingId = R.id.textViewPageDetail
                                        val textViewPageDetail =
                                            AppHelpers.findChildViewById(view, R.id.textViewPageDetail) as TextView?
                                        if (textViewPageDetail != null) {
                                            missingId = R.id.textViewPageTitle
                                            val textViewPageTitle =
                                                AppHelpers.findChildViewById(view, R.id.textViewPageTitle) as TextView?
                                            if (textViewPageTitle != null) {
                                                // The layout's root has to be a RelativeLayout, or
                                                // this cast throws ClassCastException.
                                                val root = view as RelativeLayout
                                                boundData = StaticPageBinding(
                                                    root,
                                                    buttonPageImageFull,
                                                    imageButtonPagePlay,
                                                    imageViewFull,
                                                    imageViewPage,
                                                    linearPageTitle,
                                                    relativeLayoutPageImage,
                                                    scrollViewPage,
                                                    swipeRefreshLayoutPage,
                                                    textViewPageDetail,
                                                    textViewPageTitle
                                                )
                                                return root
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
        // Reached only when a lookup returned null; the message names that view's resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = boundData

        // The page starts faded out until refreshContent fades it in over 500 ms.
        binding?.scrollViewPage?.fadeOut()

        if(viewMode == 1) {
            binding?.textViewPageTitle?.visibility = View.GONE
        }

        binding?.textViewPageDetail?.movementMethod = LinkMovementMethod.getInstance()
        binding?.textViewPageDetail?.isClickable = true;
        // Pull-to-refresh is turned off; the swipe layout only receives the accent colors below.
        binding?.swipeRefreshLayoutPage?.isEnabled = false
        binding?.imageViewPage?.setOnClickListener(ClickRouter(this, 20))

        binding?.buttonPageImageFull?.setOnClickListener(app.base.ClickDispatcher(this, 17))
        binding?.buttonPageImageFull?.setColorFilter(Color.WHITE)

        // Runs in the fragment's lifecycle scope, so it is cancelled with the fragment rather than
        // with its view.
        lifecycleScope.launch { StaticPageLoadCoroutine(this@StaticPageFragment, parentId).run() }

        // With no appConfig the layout's own colors stay.
        appConfig?.let {
            binding?.swipeRefreshLayoutPage?.setColorSchemeColors(it.accentColor)
            binding?.relativeLayoutPageImage?.setBackgroundColor(it.primaryColor)
            binding?.linearPageTitle?.setBackgroundColor(it.primaryColor)
            // Alpha 153 out of 255 leaves the button tint at 60 percent opacity of the primary
            // color.
            binding?.buttonPageImageFull?.backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(0)),
                intArrayOf(AppUtils.withAlpha(it.primaryColor, 153))
            )
        }
    }

    fun openMedia(url: String) {
        // The suffix check is case-sensitive and looks at the very end: "clip.MP4" or
        // "clip.mp4?x=1" do not match and go to openUrl.
        if (url.endsWith(".avi") || url.endsWith(".mp4") || url.endsWith(".m4a") || url.endsWith(".mkv") || url.endsWith(
                ".mpg"
            ) || url.endsWith(".mpeg") || url.endsWith(".3gp")
        ) {
            // Only the in-app player needs an activity; other URLs go to AppHelpers.openUrl with
            // no check here.
            if (activity == null) return
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent, null)

            // The player slides in from the right while this screen slides out to the left.
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        } else {
            AppHelpers.openUrl(this, url)
        }
    }

}
