/*
 * Second half of a background flash: when the watched animation ends, it starts a 500 ms ARGB fade
 * from fromColor to toColor on view, applied through BackgroundColorUpdateListener.
 * RegisterFragment.animateBackground chains it after fading the colour in.
 */
package app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public final class FadeEndListener extends AnimatorListenerAdapter {
    public final int fromColor;
    public final int toColor;
    public final View view;

    @Override
    public void onAnimationEnd(final Animator animator) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), this.fromColor, this.toColor);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new BackgroundColorUpdateListener(this.view));
        colorAnimator.start();
    }

    public FadeEndListener(final int i, final View view) {
        this.fromColor = i;
        // Zero is fully transparent in ARGB, so the view always fades out.
        this.toColor = 0;
        this.view = view;
    }
}
