/*
 * Runs splash startup. It makes sure a stored conference group exists and is marked active. Then
 * it either asks for a code or continues into the active group. Database work runs on
 * Dispatchers.IO, while view and activity calls stay on the caller's context.
 */
package app.handlers

import android.view.View
import app.account.UserManager
import app.model.ConferenceGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager

internal suspend fun initApp(
    intentData: String?,
    activity: SplashActivity,
    calledManually: Boolean,
) {
    var groups: ArrayList<ConferenceGroup>? = withContext(Dispatchers.IO) {
        MKApp.instance!!.getDatabaseHelper().allGroups
    }

    var id: String? = intentData

    // Covers both a null list and an empty list.
    if ((groups?.size ?: 0) == 0) {
        // No stored groups: store the default one and reload the list
        val group = ConferenceGroup()
        group.guid = "2358"
        withContext(Dispatchers.IO) {
            ConferenceGroupManager.saveGroup(MKApp.instance!!.getDatabaseHelper().dbHelper, group)
            // The saved default guid replaces intentData as the group to activate.
            id = group.guid
            // The list is reloaded so hasGroups below reflects the group just saved.
            groups = MKApp.instance!!.getDatabaseHelper().allGroups
        }
    }
    // When groups already existed, intentData is activated as given. A null id leaves the active
    // group unchanged.
    id?.let {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.getDatabaseHelper().setActiveGroup(it)
        }
    }

    val loggedInUser = UserManager(activity).isLoggedIn
    val hasGroups = (groups?.size ?: 0) != 0
    val loginAction = { loggedInUser || hasGroups }

    // The code path runs when the user is not logged in and no groups exist, or whenever called
    // manually.
    if (!loginAction() || calledManually) {
        val data = activity.intent.data

        // The dialog is posted with a 300 ms delay, while sendCode below runs at once.
        activity.pendingHandler.postDelayed({ activity.showCodeInputDialog() }, 300L)
        data?.let {
            if (it.toString().contains("code/")) {
                // Adding 5 skips the length of "code/", so "x/code/AB12" yields "AB12". The match
                // is case-sensitive and uses the first occurrence.
                val index = it.toString().indexOf("code/", 0, false) + 5
                val code = it.toString().substring(index)
                activity.sendCode(code)
            }
        }

    } else {
        activity.binding.loadingView.visibility = View.VISIBLE
        // The active group is re-read from the database rather than taken from id.
        val defaultGroup: ConferenceGroup? = withContext(Dispatchers.IO) {
            MKApp.instance!!.getDatabaseHelper().activeGroup
        }
        defaultGroup?.let {
            SplashActivity.launchGuidLogin(activity, it.guid)
        } ?: run {
            SplashActivity.scheduleNavigation(activity)
        }
    }
}
