package app.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.mkonferencja.optometria.R

/**
 * Base of the app's screens: one progress dialog, a fragment slot in R.id.container, the current
 * conference config and a cancellable data load. Same pattern as BaseActivity2.
 */
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    var progressDialog: ProgressDialogFragment? = null
    var connectionClient: ConnectionClient? = null
    private var dataJob: Job? = null

    fun getAppConfig(): ConferenceConfig? {
        return MKApp.instance!!.currentConferenceState
    }

    /**
     * Joins an online meeting. The meeting SDK is not part of this build, so this stand-in opens
     * the meeting's link in the browser; the key and user id are not used by it.
     */
    fun openZoomMeeting(url: String, meetingKey: String, userId: Int?) {
        if (url.isEmpty()) return
        try {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        } catch (e: Exception) {
        }
    }

    /** The same value as [getAppConfig]. */
    val appConfig: ConferenceConfig?
        @JvmName("appConfigValue") get() = getAppConfig()

    /** The event's time zone id; "UTC" when there is no conference state or it has no timezone. */
    val timeZone: String
        @JvmName("timeZoneId") get() = getAppConfig()?.timezone ?: "UTC"

    /**
     * Dismisses any earlier dialog first, so only one is referenced. Exceptions are caught and
     * nothing else happens.
     */
    fun showDialog(message: String) {
        dismissDialog()
        try {
            progressDialog = ProgressDialogFragment.create(message)
            progressDialog?.isCancelable = false
            progressDialog?.show(supportFragmentManager, "Dialog")
        } catch (e: Exception) {
        }
    }

    fun showDialogById(messageId: Int) {
        showDialog(getString(messageId))
    }

    /** The same as [showDialog], under the names some screens' callbacks use. */
    fun showProgress(message: String) = showDialog(message)

    fun showLoading(message: String) = showDialog(message)

    fun showLoading(messageId: Int) = showDialogById(messageId)

    fun showProgressById(messageId: Int) = showDialogById(messageId)

    fun dismissProgress() = dismissDialog()

    fun showProgressMessage(message: String) = showDialog(message)

    fun showProgressDialog(messageId: Int) = showDialogById(messageId)

    open fun hideLoading() = dismissDialog()

    /** The same value as [getAppConfig], under the name some callbacks read. */
    val conferenceConfig: ConferenceConfig?
        get() = getAppConfig()

    fun dismissDialog() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {}
    }

    /** The same as [showDialogById]. */
    fun showProgress(messageId: Int) = showDialogById(messageId)

    /** The same as [dismissDialog]. */
    fun hideProgress() = dismissDialog()

    /** The same as [showDialog]. */
    fun showProgressDialog(message: String) = showDialog(message)

    /** The same value as [timeZone]. */
    open fun getTimeZone(): String = timeZone

    /**
     * Puts the fragment into R.id.container; null does nothing. hideDrawer closes the screen's
     * drawer (R.id.drawerLayout) if it has one, and forceTransition animates the change.
     */
    /** Shows url in the app's web screen. */
    fun displayUrl(url: String) = showFragment(app.fragments.WebFragment().apply { this.url = url })

    fun showFragment(fragment: Fragment?, hideDrawer: Boolean = false, forceTransition: Boolean = false) {
        if (fragment == null) return
        if (hideDrawer) {
            findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawers()
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (forceTransition) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.empty)
        }
        transaction.replace(R.id.container, fragment).commit()
    }

    /**
     * The previous load is cancelled first, so only the latest one keeps running.
     */
    fun loadData() {
        dataJob?.cancel()
        dataJob = startDataLoad()
    }

    /**
     * Subclasses override this to load their data; the default loads nothing.
     */
    open fun startDataLoad(): Job? = null

    override fun onResume() {
        super.onResume()
        resumed = true
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, IntentFilter("EVENT_CONNECTION"))
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver)
    }

    /** Shown while the connection is down; its action (when the screen has a [connectionClient]) connects again. */
    private var connectionSnackbar: Snackbar? = null

    /** "EVENT_CONNECTION", from the requests (a response, or failures) and from ConnectionJobService's check. */
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onConnectionChanged(intent.getBooleanExtra("status", true))
    }

    /** The screen's answer to the connection state: a lasting "no connection" bar while it is down. */
    open fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            connectionSnackbar?.dismiss()
            connectionSnackbar = null
            return
        }
        if (connectionSnackbar?.isShownOrQueued == true) return
        val root = findViewById<View>(android.R.id.content) ?: return
        connectionSnackbar = Snackbar.make(root, R.string.error_connection, Snackbar.LENGTH_INDEFINITE).apply {
            if (connectionClient != null) setAction(R.string.menu_refresh, ClickDispatcher(this@BaseActivity, 0))
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dataJob?.cancel()
        dismissDialog()
    }

    fun interface ConnectionClient {
        fun connect()
    }

    companion object {
        /**
         * Shared by all screens: true while one of them is in the foreground.
         */
        @JvmStatic
        var resumed = false
    }
}
