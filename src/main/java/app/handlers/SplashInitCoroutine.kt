/*
 * Performs the splash screen's startup work. On the IO dispatcher it makes sure an active
 * conference group exists, initialises the API and session logging, records first-launch and
 * upgrade events, and stores the current version code. Back on the caller's context it either
 * hands off to GUID login or launches the second init stage.
 */
package app.handlers

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import app.model.ConferenceGroup
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

suspend fun splashInitCoroutine(activity: SplashActivity) {
    withContext(Dispatchers.IO) {
        if (TextUtils.isEmpty("2358")) throw AssertionError("GROUP_ID nie może być puste")
        var group: ConferenceGroup? = null
        // A group is created and made active only when the database has no active group. Otherwise
        // group stays null and the existing active group is kept.
        if (MKApp.instance!!.getDatabaseHelper().activeGroup == null) {
            group = ConferenceGroup()
            group.id = "2358"
            ConferenceGroupManager.GroupDatabaseHelper.insertGroup(MKApp.instance!!.getDatabaseHelper().dbHelper, group)
        }
        if (group != null) MKApp.instance!!.getDatabaseHelper().setActiveGroup(group.id)
        MKApp.instance!!.initApiAndSlug()
        MKApp.instance!!.getSessionLogger().startSession(MKApp.instance!!.getSessionManager().sessionId)
        var isNewUser: Boolean
        // An empty stored uuid marks a first launch. A random UUID is saved at that point, so
        // later launches do not count as new users.
        if (TextUtils.isEmpty(EncryptedPrefs("publicConfig", false).getString("uuid", ""))) {
            isNewUser = true
            EncryptedPrefs("publicConfig", false).putString("uuid", UUID.randomUUID().toString())
        } else isNewUser = false
        if (isNewUser) {
            MKApp.instance!!.getSessionLogger().addEvent(0, 1, 0, 0)
        }
        val publicConfig = EncryptedPrefs("publicConfig", false)
        // The upgrade check runs only if an earlier launch stored a version, so a fresh install
        // logs event (0,1) but not (0,2). For example, a stored 1900 logs the upgrade event and a
        // stored 1936 does not.
        if(publicConfig.prefs.contains("versionCode")) {
            val prevVersion = publicConfig.getInt("versionCode", 1936)
            if (prevVersion < 1936) {
                MKApp.instance!!.getSessionLogger().addEvent(0, 2, 0, 0)
            }
        }
        // This is written after the check, so the comparison above sees the previous launch's
        // value.
        publicConfig.putInt("versionCode", 1936)
    }

    val showInput = activity.intent?.getBooleanExtra("showInput", false) ?: false
    val guidData = activity.intent?.getStringExtra("guid")
    // A guid extra hands off to launchGuidLogin and skips splashInitCoroutine2. As a result, the
    // guidData passed below is always null.
    if(guidData!=null) {
        SplashActivity.launchGuidLogin(activity, guidData)
        return
    }

    activity.lifecycleScope.launch {
        splashInitCoroutine2(guidData, activity, showInput)
    }
}
