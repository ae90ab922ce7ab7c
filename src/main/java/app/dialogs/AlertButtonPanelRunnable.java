/*
 * Runnable that refreshes the alert dialog's scroll indicators for its list view, passing the top
 * and bottom views it was built with to AlertController.manageScrollIndicators.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class AlertButtonPanelRunnable implements Runnable {
    public final AlertController controller;
    public final View topView;
    public final View bottomView;

    public AlertButtonPanelRunnable(AlertController controller, View topView, View bottomView) {
        this.controller = controller;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void run() {
        // The list view is read from the controller each time this runs, not captured at
        // construction, so it follows the controller's current list.
        AlertController.manageScrollIndicators(this.controller.mListView, this.topView, this.bottomView);
    }
}
