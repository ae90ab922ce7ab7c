/*
 * Lets the map inside a ConferenceInfoFragment take drags without its NestedScrollView taking
 * them. While a finger is down or moving, the scroll container is asked not to intercept touch
 * events. When the finger lifts, interception is allowed again.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import pl.mkonferencja.optometria.databinding.ConferenceInfoBinding;

public final class MapTouchListener implements View.OnTouchListener {

    public final ConferenceInfoFragment owner;

    public MapTouchListener(ConferenceInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent evt) {
        ConferenceInfoFragment self = owner;
        ConferenceInfoFragment.Companion helper = ConferenceInfoFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(self, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(evt, "event");
        // Actions 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        switch(evt.getAction()) {
            case 0:
            case 2:
                // keep the scroll view from taking the gesture while the map is touched
                ConferenceInfoBinding binding = (ConferenceInfoBinding)self.binding;
                if(binding != null) {
                    NestedScrollView nestedScrollView = binding.scrollContainer;
                    if(nestedScrollView != null) {
                        nestedScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event unconsumed, so the touched view still handles
                // it.
                return false;
            case 1:
                ConferenceInfoBinding binding1 = (ConferenceInfoBinding)self.binding;
                if(binding1 != null) {
                    NestedScrollView nestedScrollView = binding1.scrollContainer;
                    if(nestedScrollView != null) {
                        nestedScrollView.requestDisallowInterceptTouchEvent(false);
                        // An up event and every other action return true, consuming the event.
                        return true;
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
