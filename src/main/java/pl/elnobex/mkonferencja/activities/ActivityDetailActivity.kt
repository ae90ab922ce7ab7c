/*
 * Shows one conference activity passed in the launching intent and lets the user sign up for it,
 * and its companion schedules reminder alarms for every cached activity. onCreate reads the
 * "activity" extra, styles the views and hands the object to showActivity, which decides the texts
 * and the state of the register button and the FAB. Registration goes through signUpForActivity: a
 * confirmation dialog, a login check, then a repository call whose result goes to
 * ActivityDetailCallback. The alarm functions cancel the earlier alarms and then set one alarm per
 * activity that starts late enough, each keyed by its id.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import app.account.UserManager
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivityDetailBinding
import androidx.core.content.ContextCompat as ResourceColors
import pl.elnobex.mkonferencja.manager.ApiClient
import theme.AppTimeZone
import app.util.AppUtils
import app.handlers.ActivityDetailCallback
import app.handlers.ClickDispatcher
import app.handlers.ProgressVisibilityTask
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import app.meeting.ClickRouter
import app.model.Activity2 as Activity
import app.model.ContestCampaign
import app.util.ButtonUtils
import animations.fadeOut
import java.util.Calendar
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ActivityRepository
import pl.elnobex.mkonferencja.manager.DateFormatUtil
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import kotlinx.coroutines.launch
import app.text.HtmlUtils

class ActivityDetailActivity : BaseActivity() {

    companion object {
        /** The same as addAlarms: reschedules the activity alarms after the list is reloaded. */
        fun start(context: Context?) = addAlarms(context)

        /** Cancels the scheduled activity alarms, the first step of [addAlarms]. */
        fun removeAlarms(context: Context?) {
            // The cancelling runs in a coroutine on ApiClient.scope, so this returns before the
            // alarms are gone.
            ApiClient.scope.launch { RemoveAlarmsContinuation(context).cancelAlarms() }
        }

        /** After a registration: the reminders of the registered activities are set again, as [addAlarms] does. */
        fun notifyRegistered(context: Context?) = addAlarms(context)

        /**
         * The cancel and the scheduling are two separate launches on ApiClient.scope; the cancel
         * is only launched first.
         */
        fun addAlarms(context: Context?) {
            ApiClient.scope.launch { RemoveAlarmsContinuation(context).cancelAlarms() }
            ApiClient.scope.launch {
                // The lead time falls back to 15 both when the key is not stored and when the
                // preferences or settings object is null.
                val minutes = MKApp.getInstance()!!.getPref()?.settings?.getInt("activitiesTimeNotification", 15) ?: 15
                for (activityVar in MKApp.instance!!.getCachedConferenceManager().activitiesSnapshot) {
                    // start is in seconds, so it is scaled to milliseconds. For example, start
                    // 10,000 and minutes 15 give 10,000,000 - 900,000 = 9,100,000 ms, and the
                    // alarm is set only if the current time is still earlier than that.
                    if (activityVar.start * 1000L - minutes * 60 * 1000L > System.currentTimeMillis()) {
                        val intent = Intent(context, AlarmReceiver::class.java)
                        intent.putExtra("slug", MKApp.instance!!.getSessionManager().slug)
                        intent.putExtra("title", activityVar.name)
                        intent.putExtra("time", minutes)
                        intent.putExtra("activityId", activityVar.id)
                        intent.putExtra("type", "activity")
                        // Adding 1000000 to the id gives each activity its own request code.
                        // FLAG_UPDATE_CURRENT makes a repeated call for the same id replace the
                        // extras of the existing PendingIntent.
                        val pendingIntent = PendingIntent.getBroadcast(context, activityVar.id + 1000000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        // With a null context the safe cast yields null, and the activity is
                        // skipped without an alarm.
                        val alarmManager = context?.getSystemService("alarm") as? AlarmManager
                        alarmManager?.set(0, getCalendarForAlarm(activityVar.start, minutes).time.time, pendingIntent)
                    }
                }
            }
        }

        /**
         * j is the activity start in seconds since the epoch. It is converted to milliseconds, and
         * the negative minutes offset moves the alarm to before the start, matching the check in
         * addAlarms.
         */
        private fun getCalendarForAlarm(j: Int, minutes: Int): Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = j * 1000L
            calendar.add(12, -minutes)
            return calendar
        }
    }

    /**
     * Assigned at the start of onCreate, before any view is touched.
     */
    lateinit var binding: ActivityDetailBinding
    /**
     * The cached conference manager, used by signUpForActivity to send the registration.
     */
    var manager: ActivityRepository? = null
    /**
     * The object read from the intent, which can be null when the extra is missing or has another
     * type.
     */
    var activity: Activity? = null

    override fun finish() {
        super.finish()
        // The exit animation slides the screen out to the right.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        manager = (application as MKApp).getCachedConferenceManager()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = getString(R.string.details)
        val activity = intent.getSerializableExtra("activity") as? Activity
        this.activity = activity
        // finish() does not return from onCreate, so the setup below still runs; the safe calls on
        // this.activity skip the photo and showActivity when it is null.
        if (activity == null) {
            finish()
        }
        // The image is loaded only when the activity has a photo; showActivity hides the photo
        // frame otherwise.
        if (!this.activity?.photo.isNullOrEmpty()) {
            ImageLoader.loadWithOptions(binding.imageViewActivityDetail, this.activity?.photo, R.drawable.rect_dash2, false, 28)
        }
        binding.imageViewActivityDetail.setOnClickListener(ClickRouter(this, 2))
        binding.textViewActivityDetailDescription.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewActivityDetailDescription.isClickable = true
        binding.textViewActivityDetailStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_agenda_16dp, 0, 0, 0)
        binding.textViewActivityDetailEnd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_agenda_16dp, 0, 0, 0)
        // compoundDrawables[0] is the left drawable set just above, so tinting has to come after
        // setCompoundDrawablesWithIntrinsicBounds.
        binding.textViewActivityDetailStart.compoundDrawables[0].colorFilter = PorterDuffColorFilter(AppTimeZone.primaryColor(), PorterDuff.Mode.SRC_ATOP)
        binding.textViewActivityDetailEnd.compoundDrawables[0].colorFilter = PorterDuffColorFilter(AppTimeZone.primaryColor(), PorterDuff.Mode.SRC_ATOP)
        ButtonUtils.setStrokeColor(binding.buttonRegisterActivity, AppTimeZone.primaryColor())
        binding.buttonRegisterActivity.setOnClickListener(app.base.ClickDispatcher(this, 1))
        // The FAB starts faded out; the task posted at the end of showActivity receives the final
        // hidden flag.
        binding.fabAddActivity.fadeOut()
        ButtonUtils.setBackgroundTint(binding.fabAddActivity, AppTimeZone.primaryColor())
        binding.fabAddActivity.setOnClickListener(ClickDispatcher(this, 0))
        binding.imageButtonFullscreen.setBackgroundTintList(ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(AppUtils.withAlpha(AppTimeZone.accentColor(), 153))))
        binding.imageButtonFullscreen.setColorFilter(-1)
        binding.imageButtonFullscreen.setOnClickListener(app.listeners.ClickDispatcher(this, 1))
        this.activity?.let { activity -> showActivity(activity) }
    }

    /** The fullscreen button: opens the photo in the gallery, the same as [openGallery]. */
    fun onActionButtonClick() = openGallery()

    fun openGallery() {
        val contestCampaign = ContestCampaign()
        contestCampaign.photo = activity?.photo
        val intent = Intent(this, GalleryDetailActivity::class.java)
        intent.putExtra("photo", contestCampaign)
        startActivity(intent, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only this item id is handled here, by closing the screen; every other item goes to the
        // superclass.
        if (item.itemId == 16908332) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The dialog's positive action checks the login only when it is confirmed. A logged-out user
     * sees a snackbar and nothing is sent, and a null activity sends id 0.
     */
    fun signUpForActivity(activity: Activity?) {
        showMessageDialog(null, getString(R.string.alert_sing_in_activity), getString(R.string.cancel), getString(R.string.sign_in), {
            if (!UserManager(this).isLoggedIn()) {
                showSnackbar(getString(R.string.alert_chat_must_be_login))
            } else {
                showDialogById(R.string.sending)
                manager?.registerActivity(activity?.id ?: 0, ActivityDetailCallback(this, activity))
            }
        }, null, null, 977)
    }

    /**
     * The availability text and the register controls are written by several branches in turn, so
     * the last matching branch decides what shows. The order of these steps therefore matters.
     */
    @SuppressLint("SetTextI18n")
    fun showActivity(activity: Activity) {
        if (TextUtils.isEmpty(activity.photo)) {
            findViewById<View>(R.id.framePhoto).visibility = View.GONE
        }
        binding.textViewActivityDetailName.text = activity.name
        binding.textViewActivityDetailDescription.text = HtmlUtils.fromHtml(activity.description)
        // Shows the free places over the limit. For example, a limit of 20 with 5 used gives
        // "15/20".
        binding.textViewActivityDetailAvailable.text = getString(R.string.available) + " " + (activity.amountLimit - activity.usedCounter) + "/" + activity.amountLimit
        if (activity.hideDates) {
            binding.textViewActivityDetailStart.visibility = View.GONE
            binding.textViewActivityDetailEnd.visibility = View.GONE
        } else {
            binding.textViewActivityDetailStart.text = getString(R.string.start_activity) + ": " + DateFormatUtil.formatTimestampForZone(timeZone, activity.start, DateFormatUtil.longDateTimeFormat)
            binding.textViewActivityDetailEnd.text = getString(R.string.end_activity) + ": " + DateFormatUtil.formatTimestampForZone(timeZone, activity.end, DateFormatUtil.longDateTimeFormat)
        }
        // An end of 0 hides the end row even when dates are shown.
        if (activity.end == 0) {
            binding.textViewActivityDetailEnd.visibility = View.GONE
        }
        var hidden = false
        // A limit of -1 never counts as full. Otherwise a limit of 0, or a limit of 10 with 10
        // used (10 - 10 = 0), replaces the count with the limit message and disables the button.
        if (activity.amountLimit != -1 && (activity.amountLimit == 0 || activity.amountLimit - activity.usedCounter <= 0)) {
            binding.textViewActivityDetailAvailable.text = getString(R.string.alert_activity_limit)
            binding.buttonRegisterActivity.isEnabled = false
            hidden = true
        }
        // A blocked configuration overrides the activity's own flags: the register controls are
        // hidden and a red notice replaces the availability text.
        if (appConfig?.activitiesBlocked == true) {
            binding.buttonRegisterActivity.visibility = View.GONE
            binding.fabAddActivity.hide()
            binding.textViewActivityDetailAvailable.text = getString(R.string.error_activity_register_off)
            binding.textViewActivityDetailAvailable.setTextColor(ResourceColors.getColor(this, R.color.red))
        } else {
            if (!activity.canRegister) {
                binding.buttonRegisterActivity.visibility = View.GONE
                binding.fabAddActivity.hide()
                binding.textViewActivityDetailAvailable.visibility = View.GONE
            }
            // A registered activity keeps the button visible but shows it as signed in and
            // disabled.
            if (activity.registered == 1) {
                if (activity.amountLimit == -1) {
                    binding.textViewActivityDetailAvailable.text = getString(R.string.alert_product_limit2)
                }
                binding.buttonRegisterActivity.text = getString(R.string.signed_in)
                binding.buttonRegisterActivity.isEnabled = false
                binding.fabAddActivity.hide()
            } else if (activity.canRegister && activity.amountLimit == -1) {
                binding.textViewActivityDetailAvailable.text = getString(R.string.alert_product_limit2)
                binding.buttonRegisterActivity.visibility = View.VISIBLE
                binding.buttonRegisterActivity.isEnabled = true
                binding.fabAddActivity.show()
                hidden = false
            }
        }
        // end is in seconds, so an activity that has already ended cannot be registered, whatever
        // the branches above set.
        if (activity.end > 0 && activity.end * 1000L < System.currentTimeMillis()) {
            binding.buttonRegisterActivity.isEnabled = false
            binding.fabAddActivity.hide()
        }
        // When there is neither registration nor dates to show, the whole dates block and its
        // divider are removed.
        if (!activity.canRegister && activity.hideDates) {
            findViewById<View>(R.id.viewDates).visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
        }
        // After a 500 ms delay, ProgressVisibilityTask receives the final hidden flag.
        binding.fabAddActivity.postDelayed(ProgressVisibilityTask(hidden, this), 500L)
    }
}
