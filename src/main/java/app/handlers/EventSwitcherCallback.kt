/*
 * Handles the result of the event-switch request: both outcomes hide the activity's progress
 * dialog first, then success hands off to the user manager's logout and failure shows a connection
 * error.
 */
package app.handlers

import androidx.viewpager2.widget.ViewPager2
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.account.ResultCallback
import app.account.UserManager
import app.listeners.showSnackbarOnView

class EventSwitcherCallback(
    private val activity: EventSwitcherActivity,
    private val userManager: UserManager,
) : ResultCallback<JSONObject> {

    /**
     * [activity] Activity that hides its progress and shows errors.
     * [userManager] [UserManager] called on success.
     */

    override fun onSuccess(response: JSONObject?) {
        activity.dismissDialog()
        userManager.logout(0)
    }

    override fun onError(result: ApiClient.ApiResult) {
        activity.dismissDialog()

        // The snackbar is anchored to the pager, so the binding's pager must be a ViewPager2 or
        // this cast throws.
        val viewPager = activity.binding.pager as ViewPager2
        activity.showSnackbarOnView(activity.getString(R.string.error_connection), viewPager)
    }
}
