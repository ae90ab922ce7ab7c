package app.fragments

import android.text.TextUtils
import android.view.View
import android.widget.Button
import app.model.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment

/**
 * Check if there is a switch conferences button available and show the button when needed.
 * It is shown when there are more than 1 conferences and it is hidden in other cases.
 */
suspend fun NavigationDrawerFragment.checkSwitchConferences() {
    var conferences: ArrayList<Conference>? = null

    // The database read runs on IO. The view updates below run back on the caller's context.
    withContext(Dispatchers.IO) {
        val instance = MKApp.getInstance()!!
        conferences = instance.getDatabaseHelper().conferences
    }
    // Position 0 puts the switcher in the status section. Any other value, or a null config, uses
    // the action section.
    val buttonLayout = if (appConfig?.switcherPosition == 0) {
        boundData?.statusSection?.root
    } else {
        boundData?.actionSection?.root
    }

    // hide switcher when not enough conferences to choose from
    if ((conferences?.size ?: 0) <= 1) {
        buttonLayout?.visibility = View.GONE
    } else {
        buttonLayout?.visibility = View.VISIBLE
    }
    // A null list iterates nothing. Every conference matching the session slug sets the label, so
    // the last match wins.
    for (conference in conferences.orEmpty()) {
        if (TextUtils.equals(conference.slug, MKApp.instance!!.getSessionManager().slug)) {
            // find the switch conferences button in the layout and change the text to belong to the
            // conference in the Application slug
            val btnSwitchConferences = buttonLayout?.findViewById<Button>(R.id.buttonChangeConf)
                ?: continue
            btnSwitchConferences.text = conference.name
        }
    }
}
