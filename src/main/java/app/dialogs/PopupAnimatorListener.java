/*
 * Animation callbacks for the fade of the delegate's action mode view: on start the view is made
 * visible and its parent is asked to reapply window insets; on end the view is left fully opaque,
 * and the fade animator loses this listener and is cleared from the delegate.
 */
package app.dialogs;

import android.view.View;

import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatDelegateImpl;
import support.Checks;
import views.ViewAnimator;
import views.ViewHelper;

public final class PopupAnimatorListener extends Checks {
    public final AppCompatDelegateImpl delegate;

    public PopupAnimatorListener(AppCompatDelegateImpl delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationStart() {
        this.delegate.mActionModeView.setVisibility(0);
        // Insets are requested only when the parent is a View, because getParent can return a
        // ViewParent that is not one.
        if (this.delegate.mActionModeView.getParent() instanceof View) {
            View parent = (View) this.delegate.mActionModeView.getParent();
            WeakHashMap<View, ViewAnimator> animators = ViewHelper.animators;
            ViewHelper.InsetsImpl.requestApplyInsets(parent);
        }
    }

    @Override
    public final void onAnimationEnd() {
        this.delegate.mActionModeView.setAlpha(1.0f);
        this.delegate.mFadeAnim.setListener(null);
        this.delegate.mFadeAnim = null;
    }
}
