/*
 * Handles each scanned code by checking its content in a fixed order. A survey tag either opens a
 * stored survey or starts a data fetch, web prefixes and http links open a page, and any other
 * code goes to the conference server if the user is logged in. The inherited isProcessingCode flag
 * gates scanning: the survey-found branch clears it at once, and the logged-out branch clears it
 * through enforceMinimumDelay. The fragment also keeps a single camera-permission snackbar and
 * cancels a pending fetch when destroyed.
 */
package app.fragments

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.listeners.ClickDispatcher
import app.nav.AppHelpers
import okhttp3.Call
import app.account.UserManager
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import app.model.Course
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DataRequest
import permissions.CameraPermission
import scanner.BaseFragment

class QrScannerFragment : BaseFragment() {

    var chip: Chip? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    var pendingRequest: Call? = null

    var snackbar: Snackbar? = null

    override fun handleScanResult(code: String) {

        // Checked first, so a code holding the survey marker is never treated as a web link, even
        // if it also contains a web prefix or starts with http.
        if (code.contains("open_12")) {

            // The tag starts one character past the marker, so "x_open_12/abc" gives "abc". The
            // tag is empty when nothing follows the marker.
            val filterValue = code.substring((code.indexOf("open_12") + "open_12".length + 1).coerceAtMost(code.length))
            val startTime = System.currentTimeMillis()

            val dbHelper = MKApp.instance!!.getGroupManager()

            // Held in a Ref so the callback receives the same mutable holder as this method and
            // can read or replace the looked-up survey.
            val surveyFound = Ref.ObjectRef<Course?>()
            surveyFound.element = dbHelper.getSurveyByTag(filterValue)
            val survey = surveyFound.element

            if (survey != null) {

                openSurvey(survey.id)
                isProcessingCode = false

            } else {

                val httpRequest = DataRequest(activity)

                // Only the survey fetch keeps its Call, so onDestroy can cancel it; the QR-code
                // submission below keeps no handle.
                pendingRequest = httpRequest.fetchData(
                    UserManager.getUserGroupsArray(),
                    ConferenceSwitchCallback(
                        this@QrScannerFragment,
                        surveyFound,
                        dbHelper,
                        filterValue,
                        startTime)
                )
            }

        } else if (code.contains("open_inappweb_")) {

            // replace strips every occurrence of the prefix, not only a leading one, and the
            // remainder is used as the URL.
            AppHelpers.openCustomTab(
                this,
                appSettings?.primaryColor ?: Color.BLACK,
                code.replace("open_inappweb_", "")
            )

        } else if (code.contains("open_web_")) {

            AppHelpers.openUrl(this, code.replace("open_web_", ""))

        } else if (code.startsWith("http")) {

            AppHelpers.openCustomTab(this, appSettings?.primaryColor ?: Color.BLACK, code)

        } else if (!UserManager(activity).isLoggedIn) {

            enforceMinimumDelay(System.currentTimeMillis())

            AppHelpers.showSnackbar(this, getString(R.string.alert_chat_must_be_login))

        } else {

            val startTime = System.currentTimeMillis()

            ConferenceSync(requireActivity())
                .sendQrCode(code, QrCodeCallback(this, startTime))
        }
    }

    override fun dismissSnackbar() {
        if (snackbar != null) snackbar?.dismiss()
    }

    val appSettings: ConferenceConfig?
        get() = MKApp.instance!!.currentConferenceState

    // Re-enables scanning no sooner than 1.5 s after the given start time.
    fun enforceMinimumDelay(start: Long) {
        // Clears any re-enable still pending from an earlier call, so only the newest delay takes
        // effect.
        mainHandler.removeCallbacksAndMessages(null)

        val elapsed = System.currentTimeMillis() - start
        // Example: 400 ms elapsed leaves 1100 ms; 2000 ms elapsed gives -500, which is clamped to
        // 0 below so scanning resumes at once.
        val remainingTime = 1500 - elapsed

        val finalDelay = if (remainingTime < 0) 0L else remainingTime

        mainHandler.postDelayed({ isProcessingCode = false }, finalDelay)
    }

    fun openSurvey(surveyId: Int) {

        // Skips the launch while the fragment is detached, where requireActivity would throw.
        if (activity != null) {

            val intent = Intent(requireActivity(), SurveyActivity::class.java)

            intent.putExtra("surveyId", surveyId)

            startActivity(intent, null)

            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels an in-flight survey fetch started in handleScanResult and drops the reference.
        pendingRequest?.cancel()
        pendingRequest = null

        snackbar?.dismiss()
    }

    override fun onResume() {
        super.onResume()

        showCameraPermissionSnackbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chip = view.findViewById(R.id.chip)

        showCameraPermissionSnackbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qr_scanner, container, false)
    }

    fun showCameraPermissionSnackbar() {

        // The null check stops onViewCreated and onResume from stacking copies, and nothing is
        // built while the fragment is detached or camera access is already granted.
        if (snackbar == null && activity != null && !CameraPermission.isGranted(requireActivity())) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {

                snackbar = view?.let {
                    Snackbar.make(
                        it,
                        getString(R.string.alert_camera_permission_required),
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        setTextColor(Color.WHITE)
                        setAction(getString(R.string.show), ClickDispatcher({
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:pl.mkonferencja.optometria".toUri()))
                            // Cleared after the action so a later resume can show a fresh snackbar
                            // if access is still missing.
                            snackbar = null
                        }, 0))
                        // Overrides the short duration passed to make, so the message stays until
                        // it is acted on or dismissed.
                        duration = Snackbar.LENGTH_INDEFINITE
                        setBackgroundTint(ContextCompat.getColor(activity!!, R.color.red))
                        show()
                    }
                }
            }
        }
    }

    companion object
}
