package app.fragments

import android.app.Activity
import android.content.Intent
import app.model.Conference2
import pl.elnobex.mkonferencja.activities.MapsActivity
import pl.mkonferencja.optometria.R

object MapUtils {

    /**
     * Opens the map screen with the conference's addresses (venue and hotels). With no
     * conference loaded yet the map opens without them. flags are added to the intent.
     */
    fun openMapWithHotel(activity: Activity, conference: Conference2?, flags: Int) {
        val intent = Intent(activity, MapsActivity::class.java)
        intent.addFlags(flags)
        if (conference != null) {
            intent.putExtra("addresses", conference.addresses)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty)
    }
}
