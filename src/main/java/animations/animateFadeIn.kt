package animations

import android.view.View

/**
 * Fades the view in to full opacity after startDelay milliseconds. endAction runs once the
 * animation has finished. A null view does nothing.
 */
fun animateFadeIn(view: View?, startDelay: Long = 0, endAction: (() -> Unit)? = null) {
    view?.animate()?.alpha(1f)?.setStartDelay(startDelay)?.withEndAction { endAction?.invoke() }?.start()
}
