/*
 * Handles a new notification setting from a numeric argument: it stores the value in preferences
 * and on the fragment, then shows a snackbar, swaps the menu icon and adds or removes activity
 * alarms.
 */
package app.fragments

import androidx.core.content.ContextCompat
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import app.nav.AppHelpers

class NotificationToggleHandler(private val activity: ActivitiesFragment) : Function1<Any?, Unit> {
	override fun invoke(o: Any?) {
		// Any argument that is not a Number, including null, makes this cast throw. A value above
		// zero counts as on, so 15 adds alarms while 0 removes them.
		val progress = (o as Number).toInt()
		activity.appConfig?.prefs?.putInt("activitiesTimeNotification", progress)
		activity.notificationMinutes = progress
		if (progress > 0) {
			AppHelpers.showSnackbarColor(activity, activity.getString(R.string.notifications_on))
			activity.notificationItem?.icon = ContextCompat.getDrawable(activity.requireActivity(), R.drawable.ic_notifications_active)
			ActivityDetailActivity.addAlarms(activity.activity)
		} else {
			AppHelpers.showSnackbarColor(activity, activity.getString(R.string.notifications_off))
			activity.notificationItem?.icon = ContextCompat.getDrawable(activity.requireActivity(), R.drawable.ic_notifications_off)
			ActivityDetailActivity.removeAlarms(activity.activity)
		}
	}
}
