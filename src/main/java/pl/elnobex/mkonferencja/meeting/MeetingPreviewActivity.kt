/*
 * Shows one meeting passed in the launching Intent: onCreate resolves the other participant from
 * the local database, fills in their name, description and avatar, tints and wires the buttons,
 * then starts a coroutine that loads the meeting. The meeting and participant fields are set in
 * onCreate and are force-unwrapped later by openChat and sendMeetingResponse, so those must only
 * run after onCreate. sendMeetingResponse cancels the meeting's pending alarm and sends the new
 * status through the repository. On success it broadcasts "refresh-meetings" and finishes with
 * RESULT_OK.
 */
package pl.elnobex.mkonferencja.meeting

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseActivity
import app.base.ClickDispatcher
import pl.mkonferencja.optometria.databinding.MeetingPreviewBinding
import app.calendar.ViewClickListener
import app.handlers.ClickDispatcher2
import app.listeners.ClickHandler
import app.listeners.showSnackbar
import app.meeting.ClickRouter
import app.meeting2.meetingLoadCoroutine
import app.meeting2.ReceiverIntentBuilder
import model.Meeting as CachedResponse
import app.model.UserProfile2
import app.util.ButtonUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.log.SessionLogger
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import app.activity.callbacks.MeetingRepository
import ui.dispatch.ResultDispatcher

class MeetingPreviewActivity : BaseActivity() {
    @JvmField
    var meeting: CachedResponse? = null
    var participant: UserProfile2? = null
    val apiService by lazy { UserManager(applicationContext) }
    /**
     * The JvmName is needed because the generated getter getRepository() would clash with the
     * explicit getRepository() function below. The instance is created on first access from the
     * application singleton.
     */
    @get:JvmName("repositoryValue") val repository by lazy { MKApp.instance!!.getChatManager() }
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var binding: MeetingPreviewBinding

    companion object {
        const val DEFAULT_CODE = 0
        const val REQUEST_CODE = 0

        /**
         * Static entry point that only forwards to the instance's openChat.
         */
        fun openChat(activity: MeetingPreviewActivity) = activity.openChat()
    }

    /**
     * The slide-out-to-the-right animation runs on every finish: the Up button and a successful
     * response both go through here.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MeetingPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it sits in onCreate. Results are handed to a ResultDispatcher built with this
        // activity and the code 18.
        activityResultLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ResultDispatcher(this,18)
        )

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val currentUser = apiService.getUserProfile()
        // The extra may be absent, in which case meeting stays null and the id below falls back to
        // 0.
        meeting = intent.getSerializableExtra("meeting") as CachedResponse?
        // the other side of the meeting: the receiver if the current user sent it, otherwise the sender
        val id = if (meeting?.senderId == currentUser?.id) meeting?.receiverId  ?: 0 else meeting?.senderId  ?: 0
        // Can return null, which is handled by the else branch further down.
        participant = DatabaseHelper.getParticipant(this, id)

        // get user object for meeting
        meeting?.user = participant

        ButtonUtils.setBackgroundTint(binding.buttonMeetingReject, ContextCompat.getColor(this, R.color.red))
        ButtonUtils.setBackgroundTint(binding.buttonMeetingEdit, ContextCompat.getColor(this, R.color.blue))
        ButtonUtils.setBackgroundTint(binding.buttonMeetingAccept, ContextCompat.getColor(this, R.color.green))

        // Uses the current conference's accent colour when there is one, otherwise the accent2
        // resource.
        val color = MKApp.instance!!.getCurrentConferenceState()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)

        ButtonUtils.setBackgroundTint(binding.imageButtonChat, color)

        // The click behaviour lives in these listener objects, each given this activity and a
        // numeric code.
        binding.imageViewMeetingUserAvatar.setOnClickListener(ClickHandler(this,19))
        binding.imageButtonChat.setOnClickListener(ClickDispatcher2(this,18))
        binding.buttonMeetingEdit.setOnClickListener(ViewClickListener(this,16))
        binding.buttonMeetingReject.setOnClickListener(ClickRouter(this,23))
        binding.buttonMeetingAccept.setOnClickListener(ClickDispatcher(this,20))

        if (participant != null) {
            val user = participant as UserProfile2
            // A non-blank first name gives "first last"; a null or blank first name falls back to
            // the nick.
            binding.textViewMeetingUserName.text =  if (!user.firstName.isNullOrBlank()) user.firstName + " " + user.lastName else user.nick
            if (user.getDisplayName().isNullOrBlank()) {
                binding.textViewMeetingUserDescription.visibility = View.GONE
            } else {
                binding.textViewMeetingUserDescription.visibility = View.VISIBLE
                binding.textViewMeetingUserDescription.text = user.getDisplayName()
            }
            binding.imageViewMeetingUserAvatar.setTag(user.photo)
            // With no photo, the placeholder avatar is greyed. Otherwise the filter is cleared so
            // a loaded photo shows in its own colours.
            if (TextUtils.isEmpty(user.photo)) {
                binding.imageViewMeetingUserAvatar.setColorFilter(Color.LTGRAY)
            } else {
                binding.imageViewMeetingUserAvatar.clearColorFilter()
            }
            ImageLoader.loadWithDefaults(binding.imageViewMeetingUserAvatar, user.photo, R.drawable.ic_no_avatar, 28)
        }else{
            binding.textViewMeetingUserDescription.visibility = View.GONE
            binding.imageViewMeetingUserAvatar.setColorFilter(Color.LTGRAY)
            binding.imageViewMeetingUserAvatar.setImageResource(R.drawable.ic_no_avatar)
        }

        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed. It starts
        // only after the views have been filled.
        lifecycleScope.launch { meetingLoadCoroutine(meeting, this@MeetingPreviewActivity) }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun openChat() {
        // Requires participant to have been resolved in onCreate; the !! throws if it is null.
        MKApp.instance!!.getSessionLogger().addEvent(14, 3, 2, participant!!.id)
        val intentBuilder = ReceiverIntentBuilder(this)
        val intent = Intent(this, ChatActivity::class.java)
        intentBuilder.applyTo(intent)
        startActivity(intent, null)
        // Must follow startActivity so the slide animation applies to this transition.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    fun sendMeetingResponse(status: Int) {
        val alarmManager = getSystemService("alarm") as AlarmManager?
        val receiverIntent = Intent(this, AlarmReceiver::class.java)
        // Cancelling only matches an alarm created with the same request code and an equal Intent.
        // For example, meeting id 12 gives request code 400012.
        val cancelIntent = PendingIntent.getBroadcast(this, meeting!!.id + 400000, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        alarmManager?.cancel(cancelIntent)
        // The progress dialog stays up until one of the callbacks below dismisses it.
        this.showDialogById(R.string.sending)
        // The meeting's time and place are sent unchanged along with the new status.
        getRepository().changeMeeting(meeting!!.id, meeting!!.key, meeting!!.ownerId, meeting!!.expiresAt, meeting!!.version, status, object : ResultCallback<JSONObject> {
            // The local broadcast lets in-process receivers reload their meeting lists. RESULT_OK
            // then tells the caller that the status changed before the screen closes.
            override fun onSuccess(result: JSONObject) {
                dismissDialog()
                val intent = Intent("refresh-meetings")
                val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
                localBroadcastManager.sendBroadcast(intent)
                setResult(Activity.RESULT_OK)
                finish()
            }

            // On failure the screen stays open with the meeting unchanged, so the user can try
            // again.
            override fun onError(result: ApiClient.ApiResult) {
                val str = getString(R.string.error_connection)
                this@MeetingPreviewActivity.showSnackbar(str)
                dismissDialog()
            }
        })
    }

    /**
     * Loading indication in this screen is the dialog, so hiding it means dismissing that dialog.
     */
    override fun hideLoading() = dismissDialog()

    /**
     * The first call triggers the lazy creation of the repository.
     */
    fun getRepository(): MeetingRepository {
        return repository
    }
}
