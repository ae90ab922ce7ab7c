package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/** Soft-keyboard helpers for fragments and dialogs. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard of view's window. Nothing happens when the fragment has no activity
     * or view is null.
     */
    public static void hideKeyboard(Fragment fragment, View view) {
        Activity activity = fragment.getActivity();
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The same as hideKeyboard. */
    public static void hide(Fragment fragment, View view) {
        hideKeyboard(fragment, view);
    }
}
