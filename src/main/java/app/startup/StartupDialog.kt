package app.startup

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import pl.mkonferencja.optometria.R

/**
 * Shown by the splash before an event starts: once per install, where notifications are off
 * (Android 13 asks for them), it tells so and asks for the permission, then goes on.
 */
class StartupDialog(private val activity: FragmentActivity) {

    // the plain "publicConfig" file, as EncryptedPrefs("publicConfig", false) keeps it
    private val prefs = activity.getSharedPreferences("publicConfig", 0)

    fun shouldShow(): Boolean {
        return Build.VERSION.SDK_INT >= 33 && !prefs.getBoolean("notificationsAsked", false) &&
                !NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    fun show(onDone: () -> Unit) {
        prefs.edit().putBoolean("notificationsAsked", true).apply()
        AlertDialog.Builder(activity)
            .setMessage(R.string.notifications_off)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
                onDone()
            }
            .show()
    }
}
