/*
 * Touch listener tied to the hotel fragment that coordinates the view's gestures with the
 * fragment's ScrollView. The ScrollView is read from the binding on every event, so when the view
 * binding is gone the scroll change is simply skipped.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.base.BaseFragment;
import pl.mkonferencja.optometria.databinding.HotelBinding;

public final /* synthetic */ class ScrollInterceptTouchListener implements View.OnTouchListener {
    public final /* synthetic */ HotelFragment fragment;

    public /* synthetic */ ScrollInterceptTouchListener(HotelFragment hotelFragment) {
        this.fragment = hotelFragment;
    }

    // Keeps the parent ScrollView from taking over touches while the view is pressed or dragged
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseFragment hotelFragment = this.fragment;
        HotelFragment.Companion companion = HotelFragment.Companion;
        int action = motionEvent.getAction();
        // 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE, and 1 is ACTION_UP. Any other
        // action, such as a cancel, returns true without restoring interception.
        if (action != 0 && action != 2) {
            if (action != 1) {
                return true;
            }
            HotelBinding hotelBinding = (HotelBinding) hotelFragment.binding;
            ScrollView scrollView = hotelBinding == null ? null : hotelBinding.scrollView;
            if (scrollView == null) {
                return true;
            }
            scrollView.requestDisallowInterceptTouchEvent(false);
            return true;
        }
        HotelBinding hotelBinding2 = (HotelBinding) hotelFragment.binding;
        ScrollView scrollView2 = hotelBinding2 == null ? null : hotelBinding2.scrollView;
        if (scrollView2 != null) {
            scrollView2.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false on down and move leaves those events to the view's own handling, while
        // the other paths report the event as consumed.
        return false;
    }
}
