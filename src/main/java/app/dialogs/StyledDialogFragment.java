/*
 * DialogFragment that creates an AppCompatDialog with the fragment's theme and adjusts that dialog
 * according to the style value; dialogs of any other class fall back to the base DialogFragment
 * setup.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class StyledDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(getContext(), getTheme());
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog styledDialog = (AppCompatDialog) dialog;
            // Styles 1 and 2 skip the extra flags and go straight to the feature request; any
            // style other than 1, 2 or 3 returns with the dialog unchanged.
            if (style != 1 && style != 2) {
                if (style != 3) {
                    return;
                }
                // Style 3 also makes the window neither focusable nor touchable.
                dialog.getWindow().addFlags(24);
            }
            // Requests a window without a title.
            styledDialog.supportRequestWindowFeature(1);
        } else {
            super.setupDialog(dialog, style);
        }
    }
}
