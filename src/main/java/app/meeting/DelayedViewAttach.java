/*
 * Shows a popup when run. It fills in the message, measures where the anchor and the container sit
 * on screen, hands both rectangles to the popup view, and adds the overlay to the container. It
 * then starts the optional entry animation and the auto-dismiss timer.
 */
package app.meeting;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Objects;

public final class DelayedViewAttach implements Runnable {
    public final long duration;
    public final String message;
    public final Popup popup;

    public DelayedViewAttach(Popup popup, String message, long duration) {
        this.popup = popup;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Popup popup = this.popup;
        String message = this.message;
        long duration = this.duration;
        popup.prepare();
        // A null message leaves whatever text the popup's text view already holds.
        if (message != null) {
            TextView textView = popup.getTextView();
            if (textView != null) {
                textView.setText(message);
            }
        }
        // Without an explicit container, the popup goes into the activity window's decor view.
        ViewGroup viewGroup = popup.containerView != null ? (ViewGroup) popup.containerView : (ViewGroup) popup.activity.getWindow().getDecorView();
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        popup.anchorView.getGlobalVisibleRect(rect);
        viewGroup.getGlobalVisibleRect(rect2);
        PopupView popupView = popup.popupView;
        Objects.requireNonNull(popupView);
        popupView.reset();
        popupView.containerBounds = rect2;
        popupView.anchorBounds = rect;
        // The overlay gets the container's width and height in pixels as they are at this moment,
        // not a size that follows later layout changes.
        viewGroup.addView(popup.overlayView, new ViewGroup.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight()));
        if (popup.animationResId != 0) {
            Animation loadAnimation = AnimationUtils.loadAnimation(popup.popupView.getContext(), popup.animationResId);
            loadAnimation.setAnimationListener(new PopupAnimationListener(popup));
            popup.popupView.startAnimation(loadAnimation);
        }
        // A duration of zero or less schedules no dismissal, so the popup stays until it is
        // dismissed another way.
        if (duration > 0) {
            popup.popupView.postDelayed(() -> popup.dismiss(), duration);
        }
    }
}
