/*
 * Bottom sheet for the event list's sort order and for hiding past events, backed by the
 * "publicConfig" EncryptedPrefs. onCreateView restores the checked radio button from
 * "events_order" and the checkbox from "events_show_old". It then attaches SortOrderListener and
 * HideOldEventsListener, which write changes back and ask listener to refresh.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.manager.EncryptedPrefs;

public class EventSortDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final int SORT_DEFAULT;
    /**
     * May be null; when set, both change listeners cast it to NavDrawerCallback.
     */
    public SortCallback listener;

    static {
        SORT_DEFAULT = 0;
    }

    public interface SortCallback {
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetDialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_events_sort, viewGroup, false);
        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroupSort);
        EncryptedPrefs publicConfig = new EncryptedPrefs("publicConfig", false);
        ((RadioButton) radioGroup.getChildAt(publicConfig.getInt("events_order", 0))).setChecked(true);
        // Attached after the checked state is restored, so restoring neither writes the prefs nor
        // triggers a refresh.
        radioGroup.setOnCheckedChangeListener(new SortOrderListener(this, publicConfig));
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) inflate.findViewById(R.id.checkBoxHideOldEvents);
        // The checkbox shows the inverse of "events_show_old": with the default of true it starts
        // unchecked.
        appCompatCheckBox.setChecked(!publicConfig.getBoolean("events_show_old", true));
        appCompatCheckBox.setOnCheckedChangeListener(new HideOldEventsListener(this, publicConfig));
        return inflate;
    }
}
