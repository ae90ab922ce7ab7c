/*
 * Shows a single article in detail. onCreate reads an Article and an ArticleCategory from the
 * launching intent and fills the title, subtitle, both text bodies and the photo from them. When
 * the category allows it, onCreate also sets up a vote button, limited by the category's vote
 * window and by the votes saved for the user, and then tints the views with appConfig colours. The
 * options menu offers a share action that builds plain text from the cached conference and the
 * article. The photo, play and back controls open other screens, each passing a single extra. The
 * binding is assigned in onCreate, so every other member that touches it must run after onCreate.
 */
package pl.elnobex.mkonferencja.activities

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.account.UserManager
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.NewsDetailBinding
import app.listeners.AnimatorRepeatListener
import app.model.Article
import app.model.ArticleCategory
import app.model.ContestCampaign
import app.util.ButtonUtils
import app.util.AppUtils
import app.handlers.ClickDispatcher
import org.json.JSONArray
import org.json.JSONException
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.text.HtmlUtils

class NewsDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate; disableVoting and the click handlers use it and must not run before
     * that.
     */
    lateinit var binding: NewsDetailBinding
    /**
     * Read from the "tag_article" extra with a safe cast, so it is null when the extra is missing
     * or of another type, and the screen then keeps its layout defaults.
     */
    @JvmField
    var article: Article? = null
    var isShowingDetails = false
    val handler = Handler(Looper.getMainLooper())

    /**
     * Plays the slide-out transition on every finish, including the toolbar home button in
     * onOptionsItemSelected.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewsDetailBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        this.title = getString(R.string.details)

        setSupportActionBar(binding.toolbarNews)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f

        article = intent.getSerializableExtra("tag_article") as? Article
        val category = intent.getSerializableExtra("tag_article_category") as? ArticleCategory

        // Set inside the article block but checked after it, so a null article also hides the logo
        // and the fullscreen button.
        var photo: String? = null
        binding.imageViewLogoSmall.visibility = View.VISIBLE
        binding.imageButtonPlay.alpha = 0f
        binding.imageButtonNewsFullscreen.setColorFilter(Color.WHITE)
        binding.imageButtonNewsFullscreen.setOnClickListener { openGallery() }
        binding.imageViewLogoSmall.setOnClickListener { onBackPressed() }

        article?.let {
            // Only showPublishedDate 0 hides the subtitle and timer icon. A null category leaves them
            // shown.
            if (category?.showPublishedDate == 0) {
                binding.textViewSubtitle.visibility = View.GONE
                binding.imgTimerWhite.visibility = View.GONE
            }
            binding.textViewTitle.text = it.title
            // With a category name the subtitle reads "<formatted date>, <name>". A null or empty
            // name gives only the date.
            if (category?.name?.isNotEmpty() == true) {
                val text = StringBuilder()
                    .append(DateFormatUtil.formatTimestampInZone(appConfig?.timezone, it.publishedAt, DateFormatUtil.dateTimeFormat, false))
                    .append(", ")
                    .append(category.name)
                binding.textViewSubtitle.text = HtmlUtils.fromHtml(text.toString())
            } else {
                val text = DateFormatUtil.formatTimestampInZone(appConfig?.timezone, it.publishedAt, DateFormatUtil.dateTimeFormat, false)
                binding.textViewSubtitle.text = HtmlUtils.fromHtml(text)
            }

            // An empty or null description hides its view rather than showing a blank block; the
            // short description below is handled the same way.
            val detailText = it.description
            if (!detailText.isNullOrEmpty()) {
                binding.textViewDetail.text = HtmlUtils.fromHtml(detailText)
            } else {
                binding.textViewDetail.visibility = View.GONE
            }

            val shortText = it.shortDescription
            if (!shortText.isNullOrEmpty()) {
                binding.textViewShort.text = HtmlUtils.fromHtml(shortText)
            } else {
                binding.textViewShort.visibility = View.GONE
            }

            photo = it.photo

            if (!TextUtils.isEmpty(it.video)) {
                binding.imageButtonPlay.visibility = View.VISIBLE
                binding.imageButtonPlay.alpha = 0f
                // The listener reads article?.video at click time and falls back to an empty
                // string.
                binding.imageButtonPlay.setOnClickListener {
                    openVideo(article?.video ?: "")
                }
            } else {
                binding.imageButtonPlay.visibility = View.GONE
            }

            // Fade the play button in to half opacity
            if (!TextUtils.isEmpty(article?.video)) {
                binding.imageButtonPlay.let {
                    val startAlpha: Float = it.alpha
                    val endAlpha = 0.5f
                    val anim = ObjectAnimator.ofFloat(it, "alpha", startAlpha, endAlpha)
                    anim.duration = 700
                    anim.startDelay = 300

                    anim.start()
                    anim.addListener(AnimatorRepeatListener({}, {}))
                }
            }
        }

        if (photo.isNullOrEmpty()) {
            binding.imageViewLogoSmall.visibility = View.GONE
            binding.imageButtonNewsFullscreen.visibility = View.GONE
        } else {
            // This branch runs only for a non-empty photo; the same view is hidden in the other
            // branch.
            ImageLoader.loadWithOptions(binding.imageViewLogoSmall, photo, 0, false, 30)
        }

        // LinkMovementMethod makes links inside the HTML-converted text tappable.
        binding.textViewShort.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewShort.isClickable = true
        binding.textViewDetail.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewDetail.isClickable = true

        // Voting appears only when voteable is exactly 1. A null category takes the else branch
        // and hides the button.
        if (category?.voteable == 1) {
            binding.buttonVote.visibility = View.VISIBLE
            binding.buttonVote.setOnClickListener(ClickDispatcher(this, 3))

            val userManager = UserManager(this)
            var myVotes: JSONArray? = null
            try {
                // With no stored "myVotes" the default "" is not valid JSON, so JSONArray throws,
                // the catch logs it, and myVotes stays null for containsId.
                myVotes = JSONArray(appConfig?.prefs?.getString("myVotes", ""))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (userManager.isLoggedIn()) {
                // Uses article!!, so this path assumes the intent supplied an article.
                if (userManager.containsId(article!!.id, myVotes)) {
                    disableVoting()
                }
            }

            // The vote dates are shown in the device's default locale.
            var fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

            var dateInfo = ""
            // Vote times are in seconds: they are compared to currentTimeMillis()/1000 and
            // multiplied by 1000L for Date. Example: start 1000, end 2000, now 2500 gives 2000 <
            // 2500, so the button is disabled and the "from–to" text is set. No branch here ever
            // sets isEnabled to true, so an earlier disableVoting stays in force. When both times
            // are 0, there is no limit and no date text.
            category.voteStartsAt.let {
                if (it > 0 && category.voteEndsAt > 0) {
                    if (it > System.currentTimeMillis() / 1000 || category.voteEndsAt < System.currentTimeMillis() / 1000) {
                        binding.buttonVote.isEnabled = false
                    }
                    dateInfo = getString(R.string.votes_from_to,
                        fmt.format(Date(category.voteStartsAt * 1000L)),
                        fmt.format(Date(category.voteEndsAt * 1000L)))
                } else if (it > 0 && category.voteEndsAt == 0) {
                    if (it > System.currentTimeMillis() / 1000) {
                        binding.buttonVote.isEnabled = false
                    }
                    dateInfo = getString(R.string.votes_from,
                        fmt.format(Date(category.voteStartsAt * 1000L)))
                } else if (it == 0 && category.voteEndsAt > 0) {
                    if (category.voteEndsAt < System.currentTimeMillis() / 1000) {
                        binding.buttonVote.isEnabled = false
                    }
                    dateInfo = getString(R.string.votes_to,
                        fmt.format(Date(category.voteEndsAt * 1000L)))
                }
            }

            // The date line is shown only if one of the three branches above filled dateInfo.
            if (!TextUtils.isEmpty(dateInfo)) {
                binding.textViewVoteDates.visibility = View.VISIBLE
                binding.textViewVoteDates.text = dateInfo
            }
        } else {
            binding.buttonVote.visibility = View.GONE
        }

        appConfig?.let {
            // These colours are applied only when appConfig is present; otherwise the layout's own
            // colours remain.
            ButtonUtils.setBackgroundTint(binding.buttonVote, it.accentColor)
            binding.imageButtonPlay.background.setColorFilter(PorterDuffColorFilter(it.primaryColor, PorterDuff.Mode.SRC_ATOP))
            binding.relativeLayoutNews.setBackgroundColor(it.primaryColor)
            binding.relativeLayoutNewsInfo.setBackgroundColor(it.primaryColor)
            // A single-entry state list, so one colour applies: primaryColor passed through
            // AppUtils.withAlpha with 153.
            binding.imageButtonNewsFullscreen.backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(0)),
                intArrayOf(AppUtils.withAlpha(it.primaryColor, 153)))
            binding.toolbarNews.setBackgroundColor(it.primaryColor)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_agenda_details, menu)

        // A null appConfig also fails this check, so sharing is hidden unless the config reports
        // module 105 enabled.
        if (appConfig?.isModuleEnabled(105) != true) {
            menu.findItem(R.id.action_share).isVisible = false
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                val sb = StringBuilder()
                // The shared text is the conference name, a blank line and the title. When the
                // short description is not blank, it follows after another blank line, converted
                // from HTML.
                val conference = DatabaseHelper.getConferenceCached()
                sb.append(conference.name).append("\n\n").append(article?.title)
                if (!article?.shortDescription.isNullOrBlank()) {
                    sb.append("\n\n").append(article?.shortDescription?.let { HtmlUtils.fromHtml(it) })
                }
                share.putExtra(Intent.EXTRA_TEXT, sb.toString())
                startActivity(Intent.createChooser(share, getString(R.string.share)))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Passes the article's photo to GalleryDetailActivity inside a ContestCampaign under the
     * "photo" extra.
     */
    fun openGallery() {
        val i = Intent(this, GalleryDetailActivity::class.java).apply {
            val photo = ContestCampaign().apply {
                this.photo = article?.photo
            }
            putExtra("photo", photo)
        }
        startActivity(i)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    /** The host of the article's link, shown under the page title. */
    fun getOriginName(): String? = article?.link?.let { android.net.Uri.parse(it).host }

    /**
     * Receives the URL from the play button and passes it to VideoActivity under the "url" extra.
     */
    fun openVideo(videoUrl: String) {
        val intent = Intent(this, VideoActivity::class.java).apply {
            putExtra("url", videoUrl)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    /**
     * Called from onCreate when the user is logged in and the article id is found in the saved
     * votes. It disables the button and relabels it with the is_voted string.
     */
    fun disableVoting() {
        binding.buttonVote.isEnabled = false
        binding.buttonVote.text = getString(R.string.is_voted)
    }

    companion object
}
