/*
 * Adds an agenda event to the user's favorites or removes it, off the main thread. When the detail
 * fragment shows favorites only, its list is updated too. Notification alarms are then rescheduled
 * if the configuration's preferences ask for favorite notifications. The group manager and session
 * logger come from the app singleton, which must already exist.
 */
package app.fragments

import android.util.Log
import app.model.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

object ChangeFavoriteJob {
    suspend operator fun invoke(fragment: AgendaDetailFragment, fav: Boolean, item: Event) {
        val app = MKApp.instance!!
        val groupManager = app.getGroupManager()

        // Failures other than cancellation are logged; alarm rescheduling below still runs.
        try {
            // The favorite storage change runs on the IO dispatcher, and the list edit after it
            // runs back on the caller's dispatcher.
            withContext(Dispatchers.IO) {
                if (fav) {
                    groupManager.addFavorite(item.id)
                    app.getSessionLogger().addEvent(3, 4, 3, item.id)
                } else {
                    groupManager.deleteFavorite(item.id)
                }
            }
            // an unfavorited item disappears from the favorites-only list
            if (!fav && fragment.favoritesOnly) {
                fragment.items?.let { list ->
                    list.firstOrNull { it.id == item.id }?.let { list.remove(it) }
                }
                fragment.updateItems(fragment.items)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine still stops instead of being logged
            // as an ordinary failure.
            throw e
        } catch (e: Exception) {
            Log.w("ChangeFavoriteJob", "Changing favourite failed", e)
        }
        if (fragment.activity != null) {
            // Each configuration id has its own preference file, so the notification choice
            // applies per configuration.
            val prefsName = "config_${app.getSessionManager().configId}"
            val prefs = EncryptedPrefs(prefsName, false)
            val notifyType = prefs.getString("notify_type", "notify_type_none")
            if (notifyType == "notify_type_fav") {
                val timezone = fragment.config?.timezone ?: "UTC"

                NotificationSettingsFragment.scheduleAlarms(
                    fragment.activity,
                    1,
                    timezone
                )
            }
        }
    }
}
