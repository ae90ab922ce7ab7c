/*
 * Applies each animation frame's value to a view as its background color.
 */
package app.handlers

import android.animation.ValueAnimator
import android.view.View

class ColorAnimationListener(val view: View, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator) {
		when (kind) {
			// The animated value must be an Int color, or the cast throws.
			0 -> view.setBackgroundColor((animator.animatedValue as Int))
			else -> view.setBackgroundColor((animator.animatedValue as Int))
		}
	}
}
