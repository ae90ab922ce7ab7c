/*
 * Animator listener calling onStartAction on start and on every repeat, and onEndAction on end or
 * cancel.
 */
package app.listeners

import android.animation.Animator

class AnimatorCancelListener(val onStartAction: () -> Unit, val onEndAction: () -> Unit) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = onStartAction()
    override fun onAnimationEnd(animation: Animator) = onEndAction()
    override fun onAnimationCancel(animation: Animator) = onEndAction()
    override fun onAnimationStart(animation: Animator) = onStartAction()
}
