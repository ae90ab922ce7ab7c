/*
 * Shows the delegate's action mode popup, then reveals its view by fading it in from transparent
 * when the sub-decor is installed and laid out, or by making it visible and opaque at once
 * otherwise. Any fade still running is ended first. The new animator is stored in the delegate's
 * mFadeAnim with a listener that empties that field when the fade ends, so the fade state lives on
 * the delegate rather than in this runnable.
 */
package app.dialogs;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatDelegateImpl;
import support.Checks;
import views.ViewAnimator;
import views.ViewHelper;

public final class PopupShowRunnable implements Runnable {
    public final AppCompatDelegateImpl delegate;

    public PopupShowRunnable(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Shown at the top, spanning the full width.
        this.delegate.mActionModePopup.showAtLocation(this.delegate.mActionModeView, 55, 0, 0);
        // Ends an earlier fade before a new animator can replace it in mFadeAnim.
        this.delegate.endOnGoingFadeAnimation();
        // Used as a flag: it becomes 1 only when the sub-decor is installed, not null and already
        // laid out.
        int appearingAnimation = 0;
        if (this.delegate.mSubDecorInstalled) {
            ViewGroup subDecor = this.delegate.mSubDecor;
            if (subDecor != null) {
                WeakHashMap<View, ViewAnimator> animators = ViewHelper.animators;
                if (ViewHelper.LayoutImpl.isLaidOut(subDecor)) {
                    appearingAnimation = 1;
                }
            }
        }
        if (appearingAnimation != 0) {
            // Starting from alpha 0 makes the animation to 1 a visible fade-in.
            this.delegate.mActionModeView.setAlpha(0.0f);
            ViewAnimator animator = ViewHelper.animate(this.delegate.mActionModeView);
            animator.alpha(1.0f);
            this.delegate.mFadeAnim = animator;
            this.delegate.mFadeAnim.setListener(new Checks() {
                @Override
                public final void onAnimationStart() {
                    PopupShowRunnable.this.delegate.mActionModeView.setVisibility(0);
                }

                @Override
                public final void onAnimationEnd() {
                    PopupShowRunnable.this.delegate.mActionModeView.setAlpha(1.0f);
                    PopupShowRunnable.this.delegate.mFadeAnim.setListener(null);
                    PopupShowRunnable.this.delegate.mFadeAnim = null;
                }
            });
            // Returning here keeps the immediate visible-and-opaque path below from cutting the
            // fade short.
            return;
        }
        this.delegate.mActionModeView.setAlpha(1.0f);
        this.delegate.mActionModeView.setVisibility(0);
    }
}
