/*
 * Scroll listener for a NestedScrollView that, on each scroll change, recomputes the alert
 * dialog's top and bottom indicator views from the scrolled view itself.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public final class AlertScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final View topView;
    public final View bottomView;

    public AlertScrollChangeListener(View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The four offsets are unused; passing the scroll view lets the indicators follow its
        // current state.
        AlertController.manageScrollIndicators(nestedScrollView, this.topView, this.bottomView);
    }
}
