package app.base

import android.annotation.SuppressLint
import pl.mkonferencja.optometria.R

/**
 * A screen that leaves with the slide back to the right, the exit that matches the slide-in used
 * to open detail screens.
 */
@SuppressLint("Registered")
open class FinishAnimActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }
}
