/*
 * Adds or removes a speaker from favorites through the group manager, logging an event only on
 * add, then reschedules notifications when the stored notify_type is notify_type_fav.
 */
package app.handlers

import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import app.model.Event
import app.fragments.NotificationSettingsFragment

fun updateSpeakerFavorite(
    isFavorite: Boolean,
    speaker: Event,
    activity: SpeakerActivity
) {
    val groupManager = MKApp.instance!!.getGroupManager()
    try {
        if (isFavorite) {
            groupManager.addFavorite(speaker.id)
            MKApp.instance!!.getSessionLogger().addEvent(3, 4, 3, speaker.id)
        } else {
            groupManager.deleteFavorite(speaker.id)
        }
    } catch (e: Exception) {
        // ignore
    }

    val prefs = EncryptedPrefs("config_" + MKApp.instance!!.getSessionManager().conferenceId, false)
    if (prefs.getString("notify_type", "notify_type_none") == "notify_type_fav") {
        NotificationSettingsFragment.scheduleNotifications(
            activity,
            1,
            activity.getAppConfig()?.timezone ?: "UTC"
        )
    }
}
