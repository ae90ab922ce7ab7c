/*
 * Applies each value a ValueAnimator produces as the background color of one view, so the animator
 * must produce Integer color values.
 */
package app.fragments;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public BackgroundColorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object value1 = animator.getAnimatedValue();
        // A non-Integer animated value makes this cast throw ClassCastException.
        view.setBackgroundColor((Integer)value1);
    }
}
