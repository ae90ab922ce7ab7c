/*
 * Reacts to a replaced push token off the main thread. It first clears the stored tokens of every
 * conference, once for each language key in that conference's config. It then saves the new token
 * in the common encrypted prefs and, only if the stats manager already has a token, registers it
 * for each group.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

suspend fun PushMessagingService.proceedNewToken(token: String) =
    withContext(Dispatchers.IO) {
        val databaseHelper = MKApp.instance!!.getDatabaseHelper()
        val conferences = databaseHelper.conferences
        for (conference in conferences) {
            val configManager = ConferenceConfig(this@proceedNewToken, conference.slug)
            PushMessagingService.clearTokens(
                conference.groupGuid, conference.slug,
                configManager.localesByLanguage.keys
            )
        }
        val groups = MKApp.instance!!.getDatabaseHelper().allGroups
        val commonPrefs = EncryptedPrefs("common", false)
        commonPrefs.putString("GCM_TOKEN", token)
        if (MKApp.instance!!.getStatsManager().token != null) {
            for (group in groups) {
                // Group GUIDs are sent with dashes removed, the same form addEventInternal stores
                // in conferenceGroup.
                PushMessagingService.sendRegistrationToServer(
                    this@proceedNewToken,
                    token,
                    group.guid.replace("-", ""),
                    null,
                    "",
                    true
                )
            }
        }
    }
