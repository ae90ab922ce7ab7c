package animations

import android.view.View

/**
 * Animates the view's scale to the given factors (1.0 is the normal size). endAction runs once
 * the animation has finished. A null view does nothing.
 */
fun animateScale(view: View?, scaleX: Float, scaleY: Float, endAction: (() -> Unit)? = null) {
    view?.animate()?.scaleX(scaleX)?.scaleY(scaleY)?.withEndAction { endAction?.invoke() }?.start()
}
