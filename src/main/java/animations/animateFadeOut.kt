package animations

import android.view.View

/**
 * Fades the view out to full transparency. endAction runs once the animation has finished. A null
 * view does nothing.
 */
fun animateFadeOut(view: View?, endAction: (() -> Unit)? = null) {
    view?.animate()?.alpha(0f)?.withEndAction { endAction?.invoke() }?.start()
}
