/*
 * Runnable that refreshes the alert dialog's scroll indicators for its scroll view, passing the
 * top and bottom views it was built with to AlertController.manageScrollIndicators.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class AlertTopPanelRunnable implements Runnable {
    public final AlertController controller;
    public final View topView;
    public final View bottomView;

    public AlertTopPanelRunnable(AlertController controller, View topView, View bottomView) {
        this.controller = controller;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void run() {
        // mScrollView is read from the controller when this runs, not when the runnable is built.
        AlertController.manageScrollIndicators(this.controller.mScrollView, this.topView, this.bottomView);
    }
}
