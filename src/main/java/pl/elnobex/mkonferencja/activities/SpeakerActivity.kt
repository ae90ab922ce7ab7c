/*
 * Shows one speaker's profile from the Speaker passed in the launching intent: photo, name, title,
 * a collapsible bio, contact and social buttons, and a list of the agenda items linked to that
 * speaker, read from the local SQLite database. When the speaker has a linked user, chat, meeting
 * and card buttons also appear, and a missing local participant record starts a sync request.
 * onCreate broadcasts CLEAR_SPEAKER_DETAILS before registering its own receiver for that action,
 * so any speaker screen already open finishes and the new one stays. onDestroy unregisters the
 * receiver and cancels the sync call if it is still running. The companion functions start chat or
 * meeting activities whose extras are filled by helper objects built from this activity.
 */
package pl.elnobex.mkonferencja.activities

import app.account.ResultCallback
import app.account.UserManager
import app.adapters.AgendaAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.FinishAnimActivity
import okhttp3.Call
import app.calendar.ViewClickListener
import app.util.ButtonUtils
import pl.mkonferencja.optometria.databinding.SpeakerActivityBinding
import app.handlers.ActionClickListener
import app.handlers.ActionClickListener2
import app.handlers.ClickDispatcher2
import app.handlers.LinkClickHandler
import app.handlers.ListClickHandler
import app.handlers.MultiActionClickListener
import app.handlers.SpeakerAgendaListener
import app.handlers.SpeakerAgendaOpener
import app.handlers.SpeakerClickListener
import app.handlers.SpeakerIntentBuilder
import app.handlers.SpeakerIntentInitializer
import app.handlers.ViewClickHandler
import app.model.Event
import app.model.Speaker
import app.model.UserProfile2
import app.meeting.ClickRouter
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import theme.AppTimeZone
import java.util.Date
import app.text.HtmlUtils
import app.dates.DateUtils

class SpeakerActivity : FinishAnimActivity() {

    /**
     * Assigned at the start of onCreate, before any view is touched.
     */
    lateinit var binding: SpeakerActivityBinding
    /**
     * Null when the extra is missing or is not a Speaker; onCreate then fills nothing except the
     * toolbar and the receiver.
     */
    var speaker: Speaker? = null
    /**
     * Participant record for the speaker's userId: read from the database, or read again after a
     * successful sync; it stays null if the sync fails.
     */
    var speakerRequest: UserProfile2? = null
    /**
     * Sync call that is still running. Both callbacks clear it, and onDestroy cancels it if it is
     * still set.
     */
    var pendingRequest: Call? = null
    val clearReceiver = SpeakerClearReceiver()
    lateinit var presenter: UserManager

    /**
     * Finishes on every intent it receives; it is only registered for CLEAR_SPEAKER_DETAILS.
     */
    inner class SpeakerClearReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpeakerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // LocalBroadcastManager picks its receivers when sendBroadcast is called, so this
        // activity's receiver, registered at the end of onCreate, is not among them and only older
        // instances close.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CLEAR_SPEAKER_DETAILS"))
        presenter = UserManager(this)
        binding.toolbarSpeaker.setBackgroundColor(AppTimeZone.primaryColor())
        setSupportActionBar(binding.toolbarSpeaker)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0.0f
        title = ""

        binding.linearSpeakerTop.setBackgroundColor(AppTimeZone.primaryColor())

        // The safe cast returns null instead of throwing when the extra has another type.
        speaker = intent.getSerializableExtra("tag_speaker") as? Speaker

        if (speaker != null) {
            // The info card is hidden only when phone, email and description are all empty.
            if (TextUtils.isEmpty(speaker!!.phoneNumber) && TextUtils.isEmpty(speaker!!.socialEmail) && TextUtils.isEmpty(speaker!!.descriptionText)) {
                binding.cardViewSpeakerInfo.visibility = View.GONE
            }

            // A tap handler is attached to the photo only when a photo address exists.
            if (!speaker!!.photo.isNullOrBlank()) {
                binding.imageViewSpeakerImage.setOnClickListener(SpeakerClickListener(this, speaker!!))
            }

            ImageLoader.loadWithOptions(binding.imageViewSpeakerImage, speaker!!.photo, R.drawable.ic_no_avatar, false)

            // A null or blank name becomes an empty string before HTML conversion; the title works
            // the same way.
            binding.textViewSpeakerName.text = HtmlUtils.fromHtml(if (!speaker!!.name.isNullOrBlank()) speaker!!.name else "")
            binding.textViewSpeakerDetail.text = HtmlUtils.fromHtml(if (!speaker!!.title.isNullOrBlank()) speaker!!.title else "")

            if (!speaker!!.descriptionText.isNullOrBlank()) {
                // The converted HTML is trimmed of surrounding whitespace. LinkMovementMethod
                // makes links inside the bio clickable.
                binding.textViewSpeakerBio.text = speaker!!.descriptionText?.let { HtmlUtils.fromHtml(it).trim() }
                binding.textViewSpeakerBio.movementMethod = LinkMovementMethod.getInstance()
                binding.textViewSpeakerBio.isClickable = true
            } else {
                binding.textViewSpeakerBio.visibility = View.GONE
            }

            // The bio text is captured here and passed to the show-more listener below.
            val speakerBio = binding.textViewSpeakerBio.text
            binding.buttonShowMore.iconTint = ColorStateList.valueOf(AppTimeZone.accentColor())
            binding.buttonShowMore.setTextColor(AppTimeZone.accentColor())
            binding.buttonShowMore.icon = ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_down)
            // The check runs after a 100 ms delay because TextView.lineCount is 0 until the view
            // has been laid out. For example, a 20-line bio is capped at 14 lines and shows the
            // button; a bio of exactly 14 lines hides it.
            binding.textViewSpeakerBio.postDelayed({
                // Long bios are collapsed to 14 lines and get the "show more" toggle.
                if (binding.textViewSpeakerBio.lineCount > 14) {
                    binding.textViewSpeakerBio.maxLines = 14
                    binding.buttonShowMore.visibility = View.VISIBLE
                    binding.buttonShowMore.setOnClickListener(ActionClickListener2(this, speakerBio, 2))
                } else {
                    binding.buttonShowMore.visibility = View.GONE
                }
            }, 100L)

            // Agenda items the speaker is assigned to
            val speakerId = speaker!!.id
            // The !! throws if the application instance is not set.
            val databaseHelper = MKApp.instance!!.getGroupManager()
            // The WHERE filter on AIS.id_speaker keeps only items linked to this speaker. Ordering
            // by start time keeps the day headers below correct. The select list defines the row
            // that readAgendaItemDetailed receives.
            val cursor = databaseHelper.readableDatabase.rawQuery(
                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaItemsSpeakers as AIS ON AI.id = AIS.id_agendaItem LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE AIS.id_speaker = ? ORDER BY AI.start, R.name, AI.id",
                arrayOf(speakerId.toString())
            )
            val speakerLinkedAgendaItems = ArrayList<Event>()
            // On an empty result, isAfterLast is already true, so the loop adds nothing and no
            // agenda rows are built.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                speakerLinkedAgendaItems.add(databaseHelper.readAgendaItemDetailed(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            databaseHelper.fillAgendaItems(speakerLinkedAgendaItems)
            val agendaLayout = findViewById<LinearLayout>(R.id.linearSpeakerAgenda)
            // Start date of the previous item. Because rows are sorted by start, each day gets
            // exactly one header: items on days 3, 3 and 4 produce headers before the first and
            // third items.
            var lastDate: Date? = null

            for (i in speakerLinkedAgendaItems.indices) {
                val event = speakerLinkedAgendaItems[i]
                val linearLayout = LinearLayout(this)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                linearLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                linearLayout.orientation = LinearLayout.VERTICAL

                // Date header only when the day changes
                if (lastDate == null || !DateUtils.isSameDay(lastDate, event.startDate)) {
                    val textView = View.inflate(this, R.layout.text_date2, null) as TextView
                    // Milliseconds are converted to whole seconds for the formatter, using the
                    // activity's timeZone.
                    textView.text = DateFormatUtil.formatTimestampInZone(timeZone, (event.startDate.time / 1000).toInt(), DateFormatUtil.dayMonthFormat, false)
                    linearLayout.addView(textView)
                }
                lastDate = event.startDate

                // The saved list of the user's agenda ids is parsed again for every item. A
                // missing or unparsable preference gives an empty array, so no item counts as
                // added.
                val readConfig = try {
                    JSONArray(appConfig?.prefs?.getString("myAgendaItems", ""))
                } catch (e: Exception) {
                    JSONArray()
                }
                // The start time, formatted with timeFormat, is stored in websiteUrl. A null start
                // date falls back to epoch 0.
                event.websiteUrl = DateFormatUtil.formatTimestampForZone(timeZone, ((event.startDate?.time ?: 0L) / 1000).toInt(), DateFormatUtil.timeFormat)

                // Remaining places are clamped at zero. With capacity 50, 53 attendees give "0/50"
                // and 30 attendees give "20/50".
                val ts = event.capacity - event.attendeeCount
                event.hashtag = (if (ts < 0) 0 else ts).toString() + "/" + event.capacity

                // Whether the item is on the user's own agenda
                val id = event.id
                // Linear search of the saved ids. optInt returns 0 for non-numeric entries, so
                // such entries can only match an event whose id is 0.
                var index = 0
                var inMyAgenda = false
                while (true) {
                    if (index >= readConfig.length()) {
                        break
                    }
                    val next = index + 1
                    if (readConfig.optInt(index) == id) {
                        inMyAgenda = true
                        break
                    }
                    index = next
                }
                // isSponsored holds whether the item is on the user's own agenda.
                event.isSponsored = inMyAgenda
                // The names from the event's attachments are joined with ", ", so two entries
                // named A and B give "A, B"; no attachments leave an empty string.
                event.sponsorName = ""
                for (speakerIndex in event.attachments.indices) {
                    if (speakerIndex != 0) {
                        event.sponsorName = event.sponsorName + ", "
                    }
                    val coSpeaker = event.attachments[speakerIndex]
                    event.sponsorName += coSpeaker.name
                }

                val itemLayout = View.inflate(this, R.layout.item_agenda_child, null) as ConstraintLayout
                // One view holder is built for each item. The click lambda forwards only non-null
                // items to SpeakerAgendaOpener.
                val agendaViewHolder = AgendaAdapter.AgendaViewHolder(itemLayout, AppTimeZone.primaryColor(), AppTimeZone.accentColor(), appConfig?.agendaType ?: 0, SpeakerAgendaListener(this), 0, { it?.let(SpeakerAgendaOpener(this)) })
                agendaViewHolder.bind(event, null)
                linearLayout.addView(itemLayout)
                // A divider is added after every item, including the last one.
                linearLayout.addView(View.inflate(this, R.layout.agenda_divider, null))
                agendaLayout.addView(linearLayout)
            }

            ButtonUtils.setBackgroundTint(binding.imageButtonFacebook, AppTimeZone.primaryColor())
            ButtonUtils.setBackgroundTint(binding.imageButtonTwitter, AppTimeZone.primaryColor())
            ButtonUtils.setBackgroundTint(binding.imageButtonLinkedIn, AppTimeZone.primaryColor())
            ButtonUtils.setBackgroundTint(binding.imageButtonYoutube, AppTimeZone.primaryColor())
            ButtonUtils.setBackgroundTint(binding.imageButtonInstagram, AppTimeZone.primaryColor())
            ButtonUtils.setBackgroundTint(binding.imageButtonLink, AppTimeZone.primaryColor())
            ButtonUtils.setStrokeColor(binding.imageButtonEmail, AppTimeZone.primaryColor())
            ButtonUtils.setStrokeColor(binding.imageButtonPhoneNumber, AppTimeZone.primaryColor())

            binding.imageButtonEmail.setTextColor(AppTimeZone.primaryColor())
            binding.imageButtonPhoneNumber.setTextColor(AppTimeZone.primaryColor())
            binding.imageButtonEmail.text = speaker!!.socialEmail
            binding.imageButtonPhoneNumber.text = speaker!!.phoneNumber

            // Index 0 is the left compound drawable. It may be null, so the tint is applied only
            // when it exists.
            val drawable = binding.imageButtonPhoneNumber.compoundDrawables[0]
            drawable?.colorFilter = PorterDuffColorFilter(AppTimeZone.primaryColor(), PorterDuff.Mode.SRC_ATOP)
            val drawable2 = binding.imageButtonEmail.compoundDrawables[0]
            drawable2?.colorFilter = PorterDuffColorFilter(AppTimeZone.primaryColor(), PorterDuff.Mode.SRC_ATOP)

            // Counts the six social buttons that are hidden; email and phone are not counted. The
            // social row disappears only when all six links are empty.
            var count = 0
            if (speaker!!.socialFacebook.isNullOrEmpty()) {
                binding.imageButtonFacebook.hide()
                count++
            }
            if (speaker!!.socialTwitter.isNullOrEmpty()) {
                binding.imageButtonTwitter.hide()
                count++
            }
            if (speaker!!.socialEmail.isNullOrEmpty()) {
                binding.imageButtonEmail.visibility = View.GONE
            }
            if (speaker!!.phoneNumber.isNullOrEmpty()) {
                binding.imageButtonPhoneNumber.visibility = View.GONE
            }
            if (speaker!!.socialLinkedIn.isNullOrEmpty()) {
                binding.imageButtonLinkedIn.hide()
                count++
            }
            if (speaker!!.socialYouTube.isNullOrEmpty()) {
                binding.imageButtonYoutube.hide()
                count++
            }
            if (speaker!!.socialInstagram.isNullOrEmpty()) {
                binding.imageButtonInstagram.hide()
                count++
            }
            if (speaker!!.socialLink.isNullOrEmpty()) {
                binding.imageButtonLink.hide()
                count++
            }
            if (count == 6) {
                binding.linearSocial.visibility = View.GONE
            }
            // Listeners are attached even to buttons hidden above.
            binding.imageButtonFacebook.setOnClickListener(LinkClickHandler(speaker!!, this, 0))
            binding.imageButtonTwitter.setOnClickListener(ActionClickListener2(speaker!!, this, 1))
            binding.imageButtonEmail.setOnClickListener(MultiActionClickListener(this, speaker!!, 1))
            binding.imageButtonPhoneNumber.setOnClickListener(ActionClickListener(speaker!!, this, 2))
            binding.imageButtonLinkedIn.setOnClickListener(ViewClickHandler(speaker!!, this, 0))
            binding.imageButtonYoutube.setOnClickListener(SpeakerClickListener(speaker!!, this))
            binding.imageButtonInstagram.setOnClickListener(ListClickHandler(speaker!!, this, 0))
            binding.imageButtonLink.setOnClickListener(LinkClickHandler(speaker!!, this, 1))

            // A userId of 0 skips the whole user-action section, including the participant lookup
            // and sync.
            if (speaker?.userId != 0) {
                speakerRequest = DatabaseHelper.getParticipant(this, speaker!!.userId)
                if (speakerRequest == null) {
                    // The progress dialog stays up until either callback dismisses it.
                    showProgressDialog(getString(R.string.in_progress))
                    // The sync is started only when the participant is not stored locally. On
                    // success the record is read again from the database; on error speakerRequest
                    // stays null.
                    pendingRequest = ConferenceSync(this).fetchAgendaUpdate(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject> {
                        override fun onSuccess(result: JSONObject?) {
                            pendingRequest = null
                            dismissDialog()
                            speakerRequest = DatabaseHelper.getParticipant(this@SpeakerActivity, speaker!!.userId)
                        }

                        override fun onError(error: ApiClient.ApiResult) {
                            dismissDialog()
                            pendingRequest = null
                        }
                    })
                }
                // The action area is shown whether or not the participant record was found.
                binding.viewUserActions.visibility = View.VISIBLE
                ButtonUtils.setBackgroundTint(binding.fabNewChat, AppTimeZone.accentColor())
                binding.fabNewChat.setOnClickListener(ClickDispatcher2(this, 4))
                // Each action button and its label are hidden together when findMenuItem returns
                // null for its id; meeting uses 23 and card uses 26 in the same way.
                if (appConfig?.findMenuItem(14) == null) {
                    binding.fabNewChat.hide()
                    binding.textViewProfileChat.visibility = View.GONE
                }

                ButtonUtils.setBackgroundTint(binding.fabNewMeeting, AppTimeZone.accentColor())
                binding.fabNewMeeting.setOnClickListener(ViewClickListener(this, 5))
                if (appConfig?.findMenuItem(23) == null) {
                    binding.fabNewMeeting.hide()
                    binding.textViewProfileMeeting.visibility = View.GONE
                }

                ButtonUtils.setBackgroundTint(binding.fabNewCard, AppTimeZone.accentColor())
                binding.fabNewCard.setOnClickListener(ClickRouter(this, 5))
                if (appConfig?.findMenuItem(26) == null) {
                    binding.fabNewCard.hide()
                    binding.textViewProfileCard.visibility = View.GONE
                }
            }
        }

        // Registered only after the broadcast above has been sent, so this instance does not close
        // itself.
        LocalBroadcastManager.getInstance(this).registerReceiver(clearReceiver, IntentFilter("CLEAR_SPEAKER_DETAILS"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_agenda_details, menu)
        // Share is hidden only when module 105 is explicitly disabled; a null appConfig leaves it
        // visible.
        if (appConfig?.isModuleEnabled(105) == false) {
            menu.findItem(R.id.action_share).isVisible = false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearReceiver)
        // Stops the sync request so it does not run on after this screen is gone.
        pendingRequest?.cancel()
        pendingRequest = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Closes the screen through finishAfterTransition so any shared-element transition
                // can run in reverse.
                finishAfterTransition()
                true
            }
            R.id.action_share -> {
                val speaker = this.speaker
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")

                val conference = DatabaseHelper.getConferenceCached()

                // The shared text is the cached conference name, a newline and the speaker's name.
                var message = conference.name + "\n" + speaker?.name

                if (!speaker?.descriptionText.isNullOrBlank()) {
                    // The bio is converted from HTML and appended after a blank line; string
                    // concatenation keeps only its plain text.
                    message += "\n\n" + speaker?.descriptionText?.let { HtmlUtils.fromHtml(it) }
                }
                intent.putExtra(Intent.EXTRA_TEXT, message)
                // Wrapping the intent in a chooser lets the user pick a share target each time.
                startActivity(Intent.createChooser(intent, getString(R.string.share)))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun openChat(activity: SpeakerActivity) {
            val app = MKApp.instance!!
            // Records a session event with the speaker's userId before opening the chat; the !!
            // throws if no speaker is set.
            app.getSessionLogger().addEvent(14, 3, 2, activity.speaker!!.userId)
            val intentBuilder = SpeakerIntentBuilder(activity)
            val intent = Intent(activity, ChatActivity::class.java)
            intentBuilder.applyTo(intent)
            activity.startActivity(intent, null)
            // Replaces the default animation with a slide-in from the right.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }

        /**
         * Same launch sequence as openChat, but for MeetingActivity and without logging an event.
         */
        fun openMeeting(activity: SpeakerActivity) {
            val intentInitializer = SpeakerIntentInitializer(activity)
            val intent = Intent(activity, MeetingActivity::class.java)
            intentInitializer.applyTo(intent)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}
