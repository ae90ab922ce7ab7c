/*
 * Shows the details of one Hotel passed in the "tag_hotel" extra by placing a HotelFragment,
 * holding that object, in the activity's root container. The title comes from a string resource,
 * and the action bar has no elevation. Up navigation and finish use a slide-out-to-the-right
 * transition.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.HotelFragment
import app.model.Hotel as Booking
import pl.mkonferencja.optometria.R

class HotelDetailsActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hotel_details)
        title = getString(R.string.details)
        val actionBar = supportActionBar
        actionBar?.elevation = 0f
        // The safe cast yields null when the extra is missing or of another type, and the fragment
        // receives that null.
        val hotel = intent.getSerializableExtra("tag_hotel") as? Booking
        val ft = supportFragmentManager.beginTransaction()
        val f = HotelFragment().apply { this.hotel = hotel }
        ft.replace(R.id.activity_hotel_details, f, null)
        ft.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up goes through finish(), so it plays the same slide transition as Back.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    companion object
}
