package app.handlers

import android.view.View
import com.bumptech.glide.h_2

/**
 * A no-argument callback bound to one view; every call repeats the same update.
 */
class ViewFadeInAction(private val view: View) : () -> Unit {
    override fun invoke() {
        h_2.k(view, 1.0f, 1.0f)
    }
}
