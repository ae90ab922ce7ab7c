/*
 * Shows one conference participant's profile from a UserProfile2 passed in the launching intent,
 * and closes at once when none is given. onCreate inflates the binding and resolves participantId,
 * taking the owner id when the object is a FeaturedItem. It then fills the header, points, photo,
 * name, bio and tags, and decides which action buttons stay visible from the app config, the
 * signed-in user and the intent flags. setupSocialButtons styles the contact and social buttons,
 * hides the empty ones and attaches their listeners. The companion's openChat and openMeeting
 * start the chat and meeting screens from this activity, and openChat logs participantId, which
 * onCreate must already have set.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.ButtonUtils
import com.google.android.flexbox.FlexboxLayout

import app.handlers.ClickDispatcher
import app.handlers.ClickDispatcher2
import app.handlers.ActionClickListener
import app.handlers.ActionClickListener2
import app.handlers.ActionClickListener3
import app.handlers.MultiActionClickListener
import app.handlers.ProfileContactClickListener
import app.handlers.ProfileIntentConfigurer
import app.handlers.ProfileParticipantIntent
import app.handlers.ProfileSocialClickListener
import app.handlers.SocialLinkClickListener

import pl.mkonferencja.optometria.databinding.ActivityProfileBinding

import app.base.FinishAnimActivity

import app.listeners.ClickHandler

import app.calendar.ViewClickListener

import app.account.UserManager

import app.model.FeaturedItem
import app.model.UserProfile2

import theme.AppTimeZone

import kotlin.math.max

import org.json.JSONArray
import org.json.JSONObject

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import app.text.HtmlUtils

/**
 * Profile screen; every field below is filled in onCreate before any click handler can run.
 */
class ProfileActivity : FinishAnimActivity() {

    /**
     * Assigned first thing in onCreate; reading it before that throws because it is lateinit.
     */
    lateinit var binding: ActivityProfileBinding

    /**
     * Stays null only when the intent lacked a UserProfile2, in which case the activity has
     * already called finish.
     */
    var participant: UserProfile2? = null
    /**
     * Id used to compare against the signed-in user and logged by openChat; for a FeaturedItem it
     * is that item's participantId rather than its own id.
     */
    internal var participantId: Int = 0

    /**
     * Built in onCreate from this activity; its userProfile is the signed-in user, or null.
     */
    lateinit var userSession: UserManager

    /** The participant shown, the same as [participant]. */
    val profile: UserProfile2?
        get() = participant

    /** The same as userSession. */
    val userManager: UserManager?
        get() = userSession

    /**
     * Order matters: the participant must be resolved and checked before any view reads it, and
     * the visibility checks further down only ever hide buttons, so a button stays visible only if
     * every check lets it through.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbarProfile.setBackgroundColor(AppTimeZone.primaryColor())
        setSupportActionBar(binding.toolbarProfile)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.elevation = 0f

        title = ""

        userSession = UserManager(this)
        val user = userSession.userProfile

        binding.linearProfileTop.setBackgroundColor(AppTimeZone.primaryColor())

        // A missing extra, or one that is not a UserProfile2, gives null, and the screen closes
        // below.
        participant = intent.getSerializableExtra("object") as? UserProfile2

        val isCard = intent.getBooleanExtra("isCard", false)

        // Returning right after finish keeps the many participant!! reads below from throwing on a
        // missing extra.
        if (participant == null) {
            finish()

            return
        }

        // a business card carries the id of its owner
        participantId = if (participant!!.javaClass == FeaturedItem::class.java) {
            (participant as FeaturedItem).participantId
        } else {
            // The class test is an exact match, so only an object whose class is FeaturedItem
            // itself takes the owner id; any other class uses its own id.
            participant!!.id
        }

        // The info card is hidden only when phone, e-mail, bio and VAT id are all null or empty;
        // social links do not keep it visible.
        if (participant!!.phoneNumber.isNullOrEmpty() &&
            participant!!.socialEmail.isNullOrEmpty() &&
            participant!!.bio.isNullOrEmpty() &&
            participant!!.vatId.isNullOrEmpty()
        ) {
            binding.cardViewProfileInfo.visibility = View.GONE
        }

        // Since && binds tighter than ||, this reads as module 106 enabled, or module 115 enabled
        // on the user's own profile: with only 115 on, another participant's profile hides the
        // points row.
        if (getAppConfig()?.isModuleEnabled(106) == true || (getAppConfig()?.isModuleEnabled(115) == true) && (user != null && user.id == participantId)) {
            binding.linearPoints.visibility = View.VISIBLE
            if (user != null && user.id == participantId) {
                // On the user's own profile the larger of two sources is shown, for example 40 on
                // the participant and 55 in the stored config gives 55; a missing or unparsable
                // config counts as 0.
                val pPoints = participant?.points ?: 0
                var sPoints: Int
                try {
                    val config = UserManager.loadUserConfig()
                    val json = JSONObject(config).optJSONObject("user")

                    sPoints = json?.optInt("gamification_points") ?: 0
                } catch (e: Exception) {
                    sPoints = 0
                }
                val points = max(pPoints, sPoints)
                binding.textViewPoints.text = points.toString()
            } else {
                binding.textViewPoints.text = participant!!.points.toString()
            }
        } else {
            binding.linearPoints.visibility = View.GONE
        }

        // The photo is clickable only when it is non-blank; otherwise the placeholder avatar gets
        // a color filter instead.
        if (!participant?.photo.isNullOrBlank()) {
            binding.imageViewProfileImage.setOnClickListener(
                ClickDispatcher(
                    this,
                    4
                )
            )
        } else {
            binding.imageViewProfileImage.setColorFilter(-0x1, PorterDuff.Mode.SRC_ATOP)
        }
        // Falls back to -1 when there is no app config.
        binding.imageViewProfileImage.setBackgroundColor(getAppConfig()?.accentColor ?: -1)
        ImageLoader.loadWithOptions(
            binding.imageViewProfileImage,
            participant!!.photo,
            R.drawable.ic_no_avatar,
            false
        )

        // Uses first and last name when the first name is present, otherwise the nick.
        binding.textViewProfileName.text =
            if (!participant?.firstName.isNullOrBlank()) {
                participant!!.firstName + " " + participant!!.lastName
            } else {
                participant!!.nick
            }
        binding.textViewProfileDetail.text = participant?.displayName
        // A null or empty display name hides the detail line rather than leaving an empty gap.
        if (participant?.displayName.isNullOrEmpty()) {
            binding.textViewProfileDetail.visibility = View.GONE
        }

        binding.textViewProfileBio.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewProfileBio.isClickable = true
        binding.textViewProfileBio.setTextColor(AppTimeZone.primaryColor())

        // The bio view is built from up to two parts: "NIP: " plus the VAT id, then the
        // HTML-converted and trimmed bio, separated by a blank line only when both are present.
        var appended = false
        if (!TextUtils.isEmpty(participant!!.vatId)) {
            binding.textViewProfileBio.text = "NIP: ${participant!!.vatId}"
            appended = true
        }
        if (appended && !participant?.bio.isNullOrBlank()) {
            binding.textViewProfileBio.append("\n\n")
        }

        binding.textViewProfileBio.append(
            if (!participant?.bio.isNullOrBlank()) participant?.bio?.let {
                HtmlUtils.fromHtml(it).trim()
            } else ""
        )
        // Hidden only when the bio is null or empty and no VAT line was written; a bio made only
        // of whitespace keeps the view visible with no text.
        if (participant?.bio.isNullOrEmpty() && !appended) {
            binding.textViewProfileBio.visibility = View.GONE
        }

        // The built text is captured here and set again as a spannable buffer 100 ms later, after
        // layout has had a chance to run.
        val viewText = binding.textViewProfileBio.text

        binding.buttonShowMore.iconTint = ColorStateList.valueOf(AppTimeZone.accentColor())
        binding.buttonShowMore.setTextColor(AppTimeZone.accentColor())
        binding.buttonShowMore.icon =
            ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_down)
        binding.textViewProfileBio.postDelayed(
            { binding.textViewProfileBio.setText(viewText, TextView.BufferType.SPANNABLE) },
            100L
        )

        setupSocialButtons(participant!!)


        // Each action button is tinted and wired first; the checks that follow can only hide it.
        ButtonUtils.setBackgroundTint(binding.fabNewChat, AppTimeZone.accentColor())
        binding.fabNewChat.setOnClickListener(ClickHandler(this, 6))

        // Chat needs menu item 14 in the app config.
        if (getAppConfig()?.findMenuItem(14) == null) {
            binding.fabNewChat.hide()
            binding.textViewProfileChat.visibility = View.GONE
        }

        ButtonUtils.setBackgroundTint(binding.fabNewMeeting, AppTimeZone.accentColor())
        binding.fabNewMeeting.setOnClickListener(
            ClickDispatcher2(
                this,
                3
            )
        )


        // Meetings need menu item 23 in the app config.
        if (getAppConfig()?.findMenuItem(23) == null) {
            binding.fabNewMeeting.hide()
            binding.textViewProfileMeeting.visibility = View.GONE
        }

        ButtonUtils.setBackgroundTint(binding.fabNewCard, AppTimeZone.accentColor())
        binding.fabNewCard.setOnClickListener(ViewClickListener(this, 4))


        // The card button needs menu item 26 in the app config.
        if (getAppConfig()?.findMenuItem(26) == null) {
            binding.fabNewCard.hide()
            binding.textViewProfileCard.visibility = View.GONE
        }

        // Chat is hidden on the user's own profile, or when the caller passes hideMessage as true.
        if (user != null && user.id == participantId || intent.getBooleanExtra(
                "hideMessage",
                false
            )
        ) {
            binding.fabNewChat.hide()
            binding.textViewProfileChat.visibility = View.GONE
        }

        // On the user's own profile the card and meeting actions are hidden as well.
        if (user != null && user.id == participantId) {
            binding.fabNewCard.hide()
            binding.fabNewMeeting.hide()
            binding.textViewProfileCard.visibility = View.GONE
            binding.textViewProfileMeeting.visibility = View.GONE
        }

        // When chat is limited to groups, a signed-in user in none of the allowed groups loses the
        // chat button; a missing list counts as empty, so no group matches.
        if (user != null && getAppConfig()?.hasChatGroups() == true && !UserManager.containsAnyGroup(
                (getAppConfig()?.allowChatForGroups ?: JSONArray())
            )
        ) {
            binding.fabNewChat.hide()
            binding.textViewProfileChat.visibility = View.GONE
        }
        // Meetings are hidden for a signed-in user when meetingDateFrom is 0 or missing, or when
        // meetings are limited to groups and the user belongs to none of them; with no user,
        // neither group check applies.
        if (user != null && ((getAppConfig()?.meetingDateFrom ?: 0L) == 0L || (getAppConfig()?.hasMeetingGroups() == true && !UserManager.containsAnyGroup(
                (getAppConfig()?.allowMeetingsForGroups ?: JSONArray())
            )))
        ) {
            binding.fabNewMeeting.hide()
            binding.textViewProfileMeeting.visibility = View.GONE
        }

        val gridTags = findViewById<FlexboxLayout>(R.id.gridTags) as ViewGroup

        if (!TextUtils.isEmpty(participant!!.tags)) {
            // Tags are split on commas without trimming, so "a, b" yields the chips "a" and " b",
            // and "a,,b" yields an empty chip between them.
            val strTags = participant!!.tags.split(",")


            for (item in strTags.toTypedArray<String>()) {
                val textView = TextView(this)
                textView.setTextColor(AppTimeZone.primaryColor())
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.font_normal2).toFloat()
                )
                textView.text = item

                textView.setBackgroundResource(R.drawable.shape_rect_rounded_line)
                (textView.background as GradientDrawable).setStroke(
                    (1 * android.content.res.Resources.getSystem().displayMetrics.density).toInt(),
                    AppTimeZone.primaryColor()
                )

                gridTags.addView(textView)
            }
        }

        // A card view runs last and hides the points row and the whole action area, whatever the
        // checks above decided.
        if (isCard) {
            binding.linearPoints.visibility = View.GONE
            binding.viewActions.visibility = View.GONE
        }

    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // Up navigation finishes with the shared-element transition rather than a plain
            // finish.
            android.R.id.home -> {
                finishAfterTransition()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Tints all ten contact and social buttons, hides each one whose field is null or empty, and
     * collapses the social row when all eight icon buttons are hidden.
     */
    fun setupSocialButtons(participant: UserProfile2) {
        ButtonUtils.setBackgroundTint(binding.imageButtonFacebook, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonTwitter, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonLinkedIn, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonYoutube, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonInstagram, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonLink, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonXing, AppTimeZone.primaryColor())
        ButtonUtils.setBackgroundTint(binding.imageButtonEndomondo, AppTimeZone.primaryColor())

        // E-mail and phone are text buttons with an outline, so they take a stroke and text color
        // instead of a background tint.
        ButtonUtils.setStrokeColor(binding.imageButtonEmail, AppTimeZone.primaryColor())
        ButtonUtils.setStrokeColor(binding.imageButtonPhoneNumber, AppTimeZone.primaryColor())
        binding.imageButtonEmail.setTextColor(AppTimeZone.primaryColor())
        binding.imageButtonPhoneNumber.setTextColor(AppTimeZone.primaryColor())
        binding.imageButtonEmail.text = participant.socialEmail
        binding.imageButtonPhoneNumber.text = participant.phoneNumber

        // Index 0 is the start-side compound drawable; the safe call skips the tint when a button
        // has none.
        binding.imageButtonPhoneNumber.compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(
                AppTimeZone.primaryColor(),
                PorterDuff.Mode.SRC_ATOP
            )
        binding.imageButtonEmail.compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(AppTimeZone.primaryColor(), PorterDuff.Mode.SRC_ATOP)


        // Counts only the eight icon buttons; e-mail and phone are hidden separately and never
        // counted.
        var removed = 0
        if (participant.socialFacebook.isNullOrEmpty()) {
            binding.imageButtonFacebook.hide()
            removed++
        }

        if (participant.socialTwitter.isNullOrEmpty()) {
            binding.imageButtonTwitter.hide()
            removed++
        }


        // Empty e-mail or phone is set to GONE directly, so it does not affect the social row.
        if (participant.socialEmail.isNullOrEmpty()) binding.imageButtonEmail.visibility = View.GONE
        if (participant.phoneNumber.isNullOrEmpty()) binding.imageButtonPhoneNumber.visibility =
            View.GONE


        if (participant.socialLinkedIn.isNullOrEmpty()) {
            binding.imageButtonLinkedIn.hide()
            removed++
        }

        if (participant.socialYoutube.isNullOrEmpty()) {
            binding.imageButtonYoutube.hide()
            removed++
        }
        if (participant.socialInstagram.isNullOrEmpty()) {
            binding.imageButtonInstagram.hide()
            removed++
        }
        if (participant.socialLink.isNullOrEmpty()) {
            binding.imageButtonLink.hide()
            removed++
        }

        if (participant.socialXing.isNullOrEmpty()) {
            binding.imageButtonXing.hide()
            removed++
        }

        if (participant.socialEndomondo.isNullOrEmpty()) {
            binding.imageButtonEndomondo.hide()
            removed++
        }

        // every social button is hidden
        if (removed == 8) {
            binding.linearSocial.visibility = View.GONE
        }


        // Listeners are attached even to hidden buttons. SocialLinkClickListener takes 0 for Facebook
        // and 1 for the link button, and ProfileSocialClickListener pairs Twitter (0) with Xing
        // (1) the same way.
        binding.imageButtonFacebook.setOnClickListener(
            SocialLinkClickListener(
                participant,
                this,
                0
            )
        )
        binding.imageButtonTwitter.setOnClickListener(
            ProfileSocialClickListener(
                participant,
                this,
                0
            )
        )
        binding.imageButtonEmail.setOnClickListener(
            ProfileContactClickListener(
                this,
                participant
            )
        )
        binding.imageButtonPhoneNumber.setOnClickListener(
            ActionClickListener3(
                participant,
                this,
                0
            )
        )
        binding.imageButtonLinkedIn.setOnClickListener(
            ActionClickListener2(
                participant,
                this,
                0
            )
        )
        binding.imageButtonYoutube.setOnClickListener(
            MultiActionClickListener(
                participant,
                this,
                0
            )
        )
        binding.imageButtonInstagram.setOnClickListener(
            ActionClickListener(
                participant,
                this,
                1
            )
        )
        binding.imageButtonLink.setOnClickListener(
            SocialLinkClickListener(
                participant,
                this,
                1
            )
        )
        binding.imageButtonXing.setOnClickListener(
            ProfileSocialClickListener(
                participant,
                this,
                1
            )
        )
        binding.imageButtonEndomondo.setOnClickListener(
            ProfileContactClickListener(
                participant,
                this
            )
        )
    }

    /**
     * Static entry points used from this activity's click handling.
     */
    companion object {
        const val ZERO = 0
        /** Same as ZERO, as the click handler reads it. */
        const val REQUEST_CODE = ZERO

        /**
         * Logs the chat action with this participant's id, then starts ChatActivity with the
         * intent filled by ProfileIntentConfigurer; throws when MKApp.instance is null.
         */
        @JvmStatic
        fun openChat(activity: ProfileActivity) {
            val app = MKApp.instance!!
            app.getSessionLogger().logAction(14, 3, 2, activity.participantId)


            val b = ProfileIntentConfigurer(activity)

            val i = Intent(activity, ChatActivity::class.java)
            b.configure(i)

            // The slide animations are applied right after startActivity so they replace the
            // default transition.
            activity.startActivity(i, null)
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }


        /**
         * Same launch pattern as openChat but for MeetingActivity, with the intent filled by
         * ProfileParticipantIntent and no action logged.
         */
        @JvmStatic
        fun openMeeting(activity: ProfileActivity) {
            val b = ProfileParticipantIntent(activity)

            val i = Intent(activity, MeetingActivity::class.java)
            b.configure(i)

            activity.startActivity(i, null)
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }

}
