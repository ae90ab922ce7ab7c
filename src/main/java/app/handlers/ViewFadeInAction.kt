/*
 * When invoked, calls animateScale on the held view with 1.0 and 1.0.
 */
package app.handlers

import android.view.View
import animations.animateScale

class ViewFadeInAction(private val view: View?) : () -> Unit {
    override fun invoke() {
        animateScale(view, 1.0f, 1.0f)
    }
}
