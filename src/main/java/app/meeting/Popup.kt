package app.meeting

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A small tooltip: the bubble (popupView) sits in a full-size overlay that DelayedViewAttach adds
 * to containerView, or to the window's decor view when there is none, next to anchorView.
 */
class Popup(@JvmField val activity: Activity, @JvmField val anchorView: View, @JvmField val containerView: View?) {
    @JvmField val popupView = PopupView(activity)
    @JvmField val overlayView = FrameLayout(activity)
    /** Enter animation; 0 for none. */
    @JvmField var animationResId = 0
    /** Exit animation; 0 removes the popup at once. */
    @JvmField var exitAnimResId = 0

    val textView: TextView?
        get() = popupView.textView

    /** Detaches the overlay from an earlier showing, so it can be attached again. */
    fun prepare() {
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
    }

    fun dismiss() {
        val parent = overlayView.parent as? ViewGroup ?: return
        if (exitAnimResId == 0) {
            parent.removeView(overlayView)
            return
        }
        val animation = AnimationUtils.loadAnimation(activity, exitAnimResId)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                parent.post { parent.removeView(overlayView) }
            }
        })
        popupView.startAnimation(animation)
    }

    companion object {
        /** The activity a view's context belongs to, unwrapping context wrappers. */
        fun findActivity(context: Context?): Activity? {
            var c = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
