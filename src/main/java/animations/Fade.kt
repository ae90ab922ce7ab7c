@file:JvmName("Fade")

package animations

import android.view.View

/**
 * Animates the view's alpha to 1 (fully shown); duration is in ms, and without one the animator's
 * default is used. listener runs once the animation has finished.
 */
@JvmOverloads
fun View.fadeIn(duration: Long? = null, listener: (() -> Unit)? = null) {
    val animator = animate().alpha(1f)
    if (duration != null) animator.duration = duration
    animator.withEndAction { listener?.invoke() }.start()
}

/**
 * Animates the view's alpha to 0; the view keeps its visibility, so listener is where a caller
 * hides it.
 */
@JvmOverloads
fun View.fadeOut(listener: (() -> Unit)? = null) {
    animate().alpha(0f).withEndAction { listener?.invoke() }.start()
}
