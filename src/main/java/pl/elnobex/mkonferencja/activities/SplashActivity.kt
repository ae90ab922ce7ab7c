/*
 * Runs the splash screen and picks how the app starts: with a conference passed in the intent,
 * with a group guid, or by asking the user for an access code. A typed code goes through sendCode,
 * which picks a server from the code's shape and fetches its group; SendCodeCallback then either
 * moves on to the group's first event or shows an error. A chosen conference passes through
 * startInitConference and initConference, which open login, load the event's config or open the
 * main app. Timed steps are posted on delayHandler with remainingTime, so the splash stays up at
 * least one second, and onDestroy clears them.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity2
import pl.mkonferencja.optometria.databinding.ActivitySplashBinding
import app.account.UserManager
import app.dialog.TextInputDialog2
import app.handlers.SplashInitConference
import app.handlers.SplashLaunchJob
import app.handlers.StartMainAppTask
import app.listeners.logDebug
import app.listeners.screenHeightRatio
import app.listeners.screenWidth
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import app.model.Conference
import app.model.ConferenceGroup
import app.startup.StartupDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient.ApiResult
import pl.elnobex.mkonferencja.manager.ConferenceCallback
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.util.Locale
import kotlin.math.max

class SplashActivity : BaseActivity2() {
    lateinit var binding: ActivitySplashBinding
    /**
     * Set in onCreate; remainingTime measures the elapsed display time from it.
     */
    var startTime: Long = 0
    /**
     * Set by initConference; checkCode reuses it when already set instead of looking the group up
     * again.
     */
    var conference: Conference? = null
    /**
     * Main-thread handler that holds every delayed splash step; onDestroy clears it, so no step
     * runs after the activity is gone.
     */
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Registered in onCreate; any result that comes back through it finishes the splash.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Cleared in onDestroy together with delayHandler.
     */
    val pendingHandler = Handler(Looper.getMainLooper())

    /**
     * Receives the answer to fetchGroup for one typed code and keeps the code, so later steps can
     * look up its group's events or reopen code entry.
     */
    class SendCodeCallback(private val activity: SplashActivity, private val code: String) :
        ConferenceCallback {
        // Hides the code input and its info button and shows the progress bar, then
        // scheduleNavigation2 waits out remainingTime before starting an event.
        override fun onSuccess(response: JSONObject?) {
            activity.dismissProgress()
            activity.binding.frameGuid.visibility = View.GONE
            activity.binding.buttonCodeInfo.visibility = View.GONE
            activity.binding.progressBar.visibility = View.VISIBLE
            activity.lifecycleScope.launch {
                activity.scheduleNavigation2(code)
            }
        }

        // Checks run in this order: status 403 gives the access-denied snackbar; a body containing
        // "901" gives a dialog that reopens code entry; any other body means a wrong code; no body
        // means a connection error. A 403 whose body also contains "901" still gets the snackbar.
        override fun onError(error: ApiResult) {
            activity.dismissProgress()

            if (error.body != null) {

                if (error.statusCode == 403) {
                    val string = activity.getString(R.string.error_access_denied2)
                    activity.showSnackbar(string)

                } else if (error.body.toString().contains("901")) {
                    activity.showAccessDeniedForGuid(code)
                } else {
                    // incorrect code: show the message and shake the input frame
                    val string = activity.getString(R.string.error_incorrect_reset_code)
                    activity.showSnackbar(string)
                    val animShake =
                        AnimationUtils.loadAnimation(activity.applicationContext, R.anim.shake)
                    activity.binding.frameGuid.startAnimation(animShake)
                }
            } else {
                val string = activity.getString(R.string.error_connection)
                activity.showSnackbar(string)
            }
        }

        override fun onGroup(conferenceGroup: ConferenceGroup) {
            // A secured group lists its events only after sign-in: its login comes first.
            activity.lifecycleScope.launch { app.handlers.showLogin(activity, conferenceGroup) }
        }
    }

    /**
     * The result launcher is registered here because registerForActivityResult must be called
     * before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                finish()
            }
        // Recorded before any work, so the minimum one-second display counts from here.
        startTime = System.currentTimeMillis()
        binding.imageViewLogoMain.visibility = View.GONE
        binding.imageViewLogoSmall.visibility = View.GONE
        binding.root.setBackgroundColor(Color.WHITE)
        binding.buttonCodeInfo.setOnClickListener { showCodeInputDialog() }
        binding.imageViewLogoSmall.setOnClickListener { showCodeInputDialog() }
        // A conference extra starts that event without forcing, so the startup dialog may appear;
        // a guid extra loads the group's events; with neither, the code dialog opens after the
        // remaining delay.
        lifecycleScope.launch {
            val conference = intent.getSerializableExtra("conference") as? Conference
            loadLogo(conference)
            if (conference != null) {
                startInitConference(conference, false)
            } else if (!intent.getStringExtra("guid").isNullOrEmpty()) {
                // Signed in to a group but to none of its events yet (a secured group): its events are fetched now.
                launchGuidLogin(this@SplashActivity, intent.getStringExtra("guid"))
            } else {
                scheduleNavigation()
            }
        }
    }

    override fun onDestroy() {
        // Both handlers are cleared before super, so queued dialogs and navigation never touch a
        // destroyed activity.
        delayHandler.removeCallbacksAndMessages(null)
        pendingHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Pressing OK reschedules the code dialog, so it appears only after the remaining splash
     * delay.
     */
    fun showAccessDeniedDialog() {
        showMessageDialog(
            getString(R.string.error),
            getString(R.string.error_access_denied),
            null,
            getString(R.string.ok),
            { scheduleNavigation() }
        )
    }

    /**
     * If 300 ms have passed since onCreate, the dialog opens 700 ms later; after more than one
     * second it opens at once.
     */
    fun scheduleNavigation() {
        delayHandler.postDelayed({
            showCodeInputDialog()
        }, remainingTime)
    }

    fun showCodeInputDialog() {
        // Any exception from building or showing the dialog is swallowed, and then no dialog
        // appears.
        try {
            val listener = object : TextInputDialog2.TextInputCallback {

                override fun onTextConfirmed(input: String) {
                    // Empty input is ignored and sends nothing.
                    if (input.isNotEmpty()) {
                        sendCode(input)
                    }
                }

                override fun onCancel() {
                }
            }

            val negative = getString(R.string.cancel)
            val positive = getString(R.string.confirm)
            val dialog = TextInputDialog2()
            dialog.listener = listener
            dialog.title = negative
            dialog.positiveText = positive
            // Not cancelable, so the dialog can only be closed with its buttons.
            dialog.isCancelable = false
            dialog.show(
                supportFragmentManager,
                "inputDialog"
            )

        } catch (e: Exception) {
        }
    }

    /**
     * Pressing OK closes the splash.
     */
    fun showConnectionError() {
        showMessageDialog(
            getString(R.string.error),
            getString(R.string.error_connection),
            null,
            getString(R.string.ok),
            { finish() }
        )
    }

    /**
     * Shows progress, gets the database helper off the main thread and starts the group fetch; the
     * callback dismisses the progress.
     */
    fun sendCode(code: String) = lifecycleScope.launch {
        showProgress(getString(R.string.checking_in))
        val databaseHelper = withContext(Dispatchers.IO) {
            MKApp.instance!!.getSessionManager()
            MKApp.instance!!.getDatabaseHelper()
        }
        val sendCodeCallback = SendCodeCallback(this@SplashActivity, code)
        val loc = Locale.getDefault()
        var source = code
        var api: String?
        // six digits point to the demo server, a leading '-' on five characters to the dev server
        if ((source.length == 6) && (source.matches("\\d+".toRegex()))) {
            api = "https://demo.events.example"

        } else {
            api = "https://events.example"
        }
        if (source.length == 5 && source[0] == '-') {
            // Removes every '-', not only the leading one, so "-12-4" becomes "124".
            source = source.replace("-", "")
            api = "https://dev.events.example"
        }

        // The request path is api/api/<apiKey>/<code>/conference-group.json with the device
        // language as the lang query value; the group manager stores the answer.
        databaseHelper.fetchGroup(api, source, sendCodeCallback)

    }

    // splash stays visible for at least one second, unless a slug was passed in
    private val remainingTime: Long
        get() {
            val endTime = System.currentTimeMillis()
            // Example: 250 ms elapsed gives 750; 1400 ms elapsed gives -400, which is clamped to
            // 0.
            var diffTime = 1000 - (endTime - startTime)
            diffTime = max(diffTime, 0L)
            val intent = this.intent
            val extras = intent?.extras
            if (extras != null) {
                // Any "slug" extra drops the delay to zero, whatever time has passed.
                if (extras.containsKey("slug")) diffTime = 0
            }
            return diffTime
        }

    /**
     * Unlike showAccessDeniedDialog, OK reopens code entry at once, without waiting out the splash
     * delay.
     */
    private fun showAccessDeniedForGuid(code: String) {
        showMessageDialog(
            getString(R.string.error),
            getString(R.string.error_access_denied),
            null,
            getString(R.string.ok),
            { showCodeInputDialog() }
        )
    }

    private fun scheduleNavigation2(code: String) {
        // A conference passed in the intent wins over the typed code; it starts without forcing,
        // so the startup dialog may still appear.
        val conference = intent.getSerializableExtra("conference") as? Conference
        delayHandler.postDelayed({
            if (conference != null) {
                launchInitConference(conference)
            } else {
                checkCode(code)
            }
        }, remainingTime)
    }

    private fun checkCode(code: String) = lifecycleScope.launch {
        // Takes the first event of the group the code stored; without one the user is sent back
        // to code entry.
        conference = conference ?: withContext(Dispatchers.IO) { MKApp.instance!!.getDatabaseHelper().getConferencesByGroup(code.replace("-", "")).firstOrNull() }
        // Passes force=true, so an event found from a code skips the startup dialog.
        conference?.let { startInitConference(it, true) } ?: showAccessDeniedForGuid(code)
    }

    fun startInitConference(conference: Conference, force: Boolean) {
        logDebug("startInitConference3 " + conference.slug)
        val startupDialog = StartupDialog(this)
        // The startup dialog appears only when it reports it should and the start is not forced;
        // its callback then runs initConference.
        if (startupDialog.shouldShow() && !force) {
            startupDialog.show { initConference(conference) }
        } else {
            initConference(conference)
        }
    }

    /**
     * Stores and shows the event first. A user who is not logged in goes to login; a missing or
     * empty "configData" preference, or no stored state at all, loads the event first; otherwise
     * the main app opens.
     */
    private fun initConference(conference: Conference) = lifecycleScope.launch {
        this@SplashActivity.conference = conference
        loadLogo(conference)
        // Signed in: the event's config and data are fetched once, then the main screen opens
        if (!UserManager(this@SplashActivity).isLoggedIn()) startLoginDelayed(conference)
        else if (MKApp.instance!!.getConferenceState(conference.slug)?.prefs?.getString("configData", "").isNullOrEmpty()) SplashInitConference(conference, this@SplashActivity, false).run()
        else StartMainAppTask(this@SplashActivity).run()
    }

    fun launchInitConference(conference: Conference) = lifecycleScope.launch {
        startInitConference(conference, false)
    }

    /**
     * Waits a fixed second, not remainingTime, so login never replaces the splash immediately.
     */
    private fun startLoginDelayed(conference: Conference) {
        delayHandler.postDelayed({
            startLoginActivity(conference)
        }, 1000L)
    }

    fun loadLogo(conference: Conference?) {
        val screenWidthInDp = screenWidth()

        // Example: a reported width of 720 gives 750, which picks splash750 below; a width of
        // exactly 480 gives 480.
        val width = when {
            screenWidthInDp >= 1080 -> 1242
            screenWidthInDp >= 640 -> 750
            screenWidthInDp > 480 -> 640
            else -> 480
        }

        val screenRatio = screenHeightRatio()

        val logoUrl = conference?.let {
            (if (screenRatio >= 2.0) it.splash1242Tall else null) ?: getLogoUrl(
                it,
                width
            )
        }
        // With no conference or no URL the current splash image is kept.
        if (!logoUrl.isNullOrEmpty()) {
            binding.imageViewSplash.setImageDrawable(null)
            ImageLoader.loadWithOptions(binding.imageViewSplash, logoUrl)
        }
    }

    // falls back to a smaller logo when the one for this width is missing
    private fun getLogoUrl(conference: Conference, screenWidth: Int): String? {
        val logo = when {
            screenWidth >= 1242 -> conference.splash1242
            screenWidth >= 750 -> conference.splash750
            screenWidth >= 640 -> conference.splash640
            else -> conference.splash480
        }

        // Each missing image retries 100 lower. Example: with 1242 missing, 1142 picks splash750;
        // if that is missing too, 650 picks splash640, then 550 returns splash480 even when it is
        // empty.
        return if (logo.isNullOrEmpty() && screenWidth >= 640) {
            getLogoUrl(conference, screenWidth - 100)
        } else {
            logo
        }
    }

    fun startLoginActivity(conference: Conference) {
        val switcher: Intent?
        val showBack: Boolean
        // An event in a group puts the event switcher under login, and showBack tells login that
        // it can go back to it.
        if (!conference.groupGuid.isNullOrEmpty()) {
            switcher = Intent(this, EventSwitcherActivity::class.java)
            showBack = true
        } else {
            switcher = null
            showBack = false
        }
        val extras = intent.extras
        val previous = Intent(this, LoginActivity::class.java)
        previous.putExtra("showBack", showBack)
        if (extras != null) {
            // The splash's own extras are copied first, so the conference set next replaces any
            // conference extra that came in.
            previous.putExtras(extras)
        }
        previous.putExtra("conference", conference)
        // The event's group becomes the active one, so login, sign-up, resend and password reset send its guid.
        if (!conference.groupGuid.isNullOrEmpty()) MKApp.instance!!.getDatabaseHelper().setActiveGroup(conference.groupGuid)
        previous.putExtra("group", MKApp.instance!!.getDatabaseHelper().activeGroup)
        // listOfNotNull drops the switcher when there is no group; the last intent ends up on top
        // of the stack.
        val intents = listOfNotNull(switcher, previous).toTypedArray()
        startActivities(intents)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        // Finishing removes the splash from the back stack.
        finish()
    }

    /** The same handler as [delayHandler]: delayed splash steps are posted on it. */
    val handler: Handler
        get() = delayHandler

    /** How long the splash still stays up, the same as [remainingTime]. */
    fun getRemainingDelay(): Long = remainingTime

    /** Goes on once [code] is active: the first event of its group starts, else code entry returns. */
    fun launchConference(code: String?) {
        // A null code becomes empty; checkCode still uses a conference that was already stored
        // before looking anything up.
        checkCode(code ?: "")
    }

    /** Steps of the splash flow, called by the handlers with the activity they belong to. */
    companion object {
        fun launchGuidLogin(activity: SplashActivity, guid: String?) {
            activity.lifecycleScope.launch {
                // Passes the guid together with any conference extra, so the launch job can use
                // both.
                SplashLaunchJob.initLaunch(activity, guid, activity.intent.getSerializableExtra("conference") as? Conference)
            }
        }

        fun scheduleNavigation(activity: SplashActivity) = activity.scheduleNavigation()

        /** Starts [conference] once the splash has been shown for its minimum time. */
        fun scheduleConferenceStart(activity: SplashActivity, conference: Conference) {
            // Uses the same remaining delay as the code dialog, so an event started this way never
            // cuts the one-second splash short.
            activity.delayHandler.postDelayed({
                activity.startInitConference(conference, false)
            }, activity.remainingTime)
        }

        fun launchInitConference(activity: SplashActivity, conference: Conference) = activity.launchInitConference(conference)

        fun launchConferenceLoad(activity: SplashActivity, conference: Conference) = activity.initConference(conference)

        fun openLoginScreen(activity: SplashActivity, conference: Conference) = activity.startLoginActivity(conference)

        /**
         * Defaults to the event the activity has already stored.
         */
        fun loadLogo(activity: SplashActivity, conference: Conference? = activity.conference) = activity.loadLogo(conference)

        fun showAccessDeniedForGuid(activity: SplashActivity, code: String?) = activity.showAccessDeniedForGuid(code ?: "")

        fun showAccessDeniedDialog(activity: SplashActivity) = activity.showAccessDeniedDialog()

        fun showCodeInputDialog(activity: SplashActivity) = activity.showCodeInputDialog()

        fun showConnectionError(activity: SplashActivity) = activity.showConnectionError()
    }
}
