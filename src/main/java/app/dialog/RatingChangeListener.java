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
        androidx.fragment.app.m_2 fragment = owner;
        RateDialogFragment.Companion companion = RateDialogFragment.Companion;
        Dialog dialog = fragment.B;
        // instanceof also rejects null, so a missing or non-matching dialog leaves the button
        // untouched.
        if (!(dialog instanceof androidx.appcompat.app.d_2)) {
            dialog = null;
        }
        androidx.appcompat.app.d_2 alertDialog = (androidx.appcompat.app.d_2) dialog;
        View button = alertDialog == null ? null : alertDialog.e();
        if (button != null) {
            // Enabled on any change, including programmatic ones (z false) and a rating of zero;
            // it is never disabled here.
            button.setEnabled(true);
        }
    }
}
