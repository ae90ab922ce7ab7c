package app.handlers

import app.account.UserManager
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * Prepares the cache of a conference taken from the local store, then opens
 * the login screen or continues loading the conference.
 */
internal suspend fun splashCacheInit(activity: SplashActivity, cachedItem: Conference) {
    SplashActivity.loadLogo(activity, cachedItem)
    activity.conference = cachedItem
    // Any nonzero securityMode value counts as required.
    val requiresSubscription = cachedItem.securityMode != 0
    withContext(Dispatchers.IO) {
        val conferenceState = MKApp.instance!!.getConferenceState(cachedItem.slug)
        // A conference without state skips cache loading.
        conferenceState?.loadCache()
        MKApp.getInstance().applyLanguage(activity)
    }
    val userManager = UserManager(activity)
    // Only subscription conferences require login; the others load directly.
    if (requiresSubscription && !userManager.isLoggedIn()) {
        SplashActivity.openLoginScreen(activity, cachedItem)
        return
    }
    SplashActivity.launchConferenceLoad(activity, cachedItem)
}
