/*
 * Shows the user's point total in the navigation drawer, or hides the points row. It reads the
 * configuration on the calling thread and loads points from the database and the stored user
 * config on the IO dispatcher. It then writes the result to the views after withContext returns.
 */
package app.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import app.account.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import org.json.JSONObject
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.DatabaseHelper

suspend fun NavigationDrawerFragment.loadPoints() {
    val color = -0x1000000
    var points = 0
    val userManager = UserManager(activity)
    val areNotificationsActive =
        appConfig?.isModuleEnabled(106) == true
    val areSurveysActive = appConfig?.isModuleEnabled(115) == true

    // Read as (neither module enabled) or (not logged in), so either condition hides the row.
    if (!areNotificationsActive && !areSurveysActive || !userManager.isLoggedIn) {
        boundData?.linearPoints?.visibility = View.GONE
        return
    }
    val filter = PorterDuffColorFilter(
        appConfig?.drawerItemSelectedColor ?: color,
        PorterDuff.Mode.SRC_ATOP
    )
    if (boundData?.linearPoints?.background != null) {
        boundData?.linearPoints?.background?.colorFilter = filter
    }
    boundData?.linearPoints?.visibility = View.VISIBLE
    withContext(Dispatchers.IO) {
        val user = DatabaseHelper.getParticipant(activity, userManager.userProfile.id)
        var dbPoints = 0

        dbPoints = user?.points ?: 0

        try {
            val data = JSONObject(UserManager.loadUserConfig())
                .optJSONObject(
                    "user"
                )
            if (data != null) points = data.optInt("gamification_points")
        } catch (ignored: Exception) {
        }

        val pts = dbPoints

        // The larger of the two sources wins. For example, 40 in the database and 55 in the config
        // shows 55. A config that fails to parse leaves points at 0, so the database value is
        // used.
        points = max(pts.toDouble(), points.toDouble()).toInt()
    }
    boundData?.textViewPoints?.text = points.toString()

    //text and icon color
    boundData?.textViewPoints?.setTextColor(
        appConfig?.drawerTextSelectedColor ?: color
    )
    boundData?.imageViewPoints?.setColorFilter(
        appConfig?.drawerTextSelectedColor ?: color
    )

}
