/*
 * Titles the screen with the weekday and date of the "date" extra and shows a WeatherDayFragment
 * for that same timestamp. The home arrow closes the screen with a slide transition.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem

import app.base.BaseActivity
import app.fragments.WeatherDayFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pl.mkonferencja.optometria.R

class WeatherDayActivity : BaseActivity() {
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_participants)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val date = intent.getIntExtra("date", 0)
        // The extra is in seconds. Multiplying by 1000L gives milliseconds as a Long without Int
        // overflow, so 1700000000 becomes 1700000000000. A missing extra gives 0, the epoch.
        title = dateFormat.format(Date(date * 1000L))

        val fragment = WeatherDayFragment()
        fragment.dayTimestamp = date
        showFragment(fragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Routing the up arrow through finish plays the slide animation set there.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
