/*
 * Non-cancelable dialog that asks for a whole number from 1 to maxValue. A RangeInputFilter on the
 * field rejects keystrokes that would leave a number outside that range. The positive button
 * passes this fragment and the field to AdminPushSelectListener with code 1.
 */
package app.dialog;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import admin.push.listeners.AdminPushSelectListener;

import androidx.appcompat.app.AlertDialog;

import pl.mkonferencja.optometria.R;

public class NumberInputDialog extends androidx.fragment.app.DialogFragment {
    public NumberSelectionCallback listener;
    /**
     * Must be set before onCreateDialog, because the filter and the hint both read it there.
     */
    public int maxValue;

    public interface NumberSelectionCallback {
        void onValueSelected(int i);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 0);
        builder.setCancelable(false);
        View inflate = View.inflate(getActivity(), R.layout.input_view3, null);
        AppCompatEditText appCompatEditText = (AppCompatEditText) inflate.findViewById(R.id.editTextInput);
        // The bound is passed as text and parsed back to an int by the filter.
        appCompatEditText.setFilters(new InputFilter[]{new RangeInputFilter(new StringBuilder("").append(this.maxValue).toString())});
        // A max of 20 gives the hint "min. 1, max: 20".
        appCompatEditText.setHint(new StringBuilder("min. 1, max: ").append(this.maxValue).toString());
        builder.setView(inflate);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.sign_in), new AdminPushSelectListener(this, appCompatEditText, 1));
        return builder.create();
    }

    public static final class RangeInputFilter implements InputFilter {
        public final int maxValue;
        /**
         * The lower bound, parsed to 1.
         */
        public final int minValue = Integer.parseInt("1");

        public RangeInputFilter(String str) {
            this.maxValue = Integer.parseInt(str);
        }

        @Override
        public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
            try {
                // Validates the text that results from placing the new input at the edit range. With
                // max 50 and "4" present, "7" gives 47 and is kept; "49" plus "0" gives 490 and is dropped.
                int parseInt = Integer.parseInt(spanned.subSequence(0, i3).toString() + charSequence.subSequence(i, i2).toString() + spanned.subSequence(i4, spanned.length()).toString());
                int i5 = this.minValue;
                int i6 = this.maxValue;
                boolean z = true;
                // Accepts the inclusive range between the two bounds in either order; with a max
                // of 50, 0 and 51 fail while 1 and 50 pass.
                if (i6 <= i5 ? parseInt < i6 || parseInt > i5 : parseInt < i5 || parseInt > i6) {
                    z = false;
                }
                if (z) {
                    // Returning null keeps the typed input as it is.
                    return null;
                }
                // Returning "" drops an insertion; a deletion's replacement is already empty, so
                // deletions are never blocked.
                return "";
            } catch (NumberFormatException unused) {
                // A result that is not an int, such as "-" or a number beyond int range, is
                // rejected the same way.
                return "";
            }
        }
    }
}
