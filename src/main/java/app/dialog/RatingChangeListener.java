/*
 * Enables the positive button of the owning RateDialogFragment's dialog whenever the rating bar
 * reports a change, whether from the user or from code.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialogFragment owner;

    public RatingChangeListener(RateDialogFragment rateDialogFragment) {
        owner = rateDialogFragment;
    }

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        androidx.fragment.app.DialogFragment fragment = owner;
        RateDialogFragment.Companion companion = RateDialogFragment.Companion;
        Dialog dialog = fragment.getDialog();
        // Anything other than an AlertDialog, including a dialog that does not exist yet, is
        // treated as null.
        if (!(dialog instanceof androidx.appcompat.app.AlertDialog)) {
            dialog = null;
        }
        androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) dialog;
        // Buttons exist only once the dialog is shown; before that nothing is enabled.
        View button = alertDialog == null ? null : alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setEnabled(true);
        }
    }
}
