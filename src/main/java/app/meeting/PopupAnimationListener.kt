package app.meeting

import android.view.animation.Animation

/** Listens to the popup's enter animation and lets go of it once it has run. */
class PopupAnimationListener(private val popup: Popup) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        popup.popupView.clearAnimation()
    }
}
