/*
 * Dialog button listener whose onClick changes no state in either mode; the AlertDialog's own
 * button handling closes the dialog after the click.
 */
package app.dialog;

import android.content.DialogInterface;

import pl.elnobex.mkonferencja.meeting.MeetingActivity;

/**
 * Shared dismiss click listener for AlertDialog buttons.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects the FiltersDialog branch; any other value takes the MeetingActivity branch.
     */
    public final int mode;

    public DismissClickListener(final int mode) {
        this.mode = mode;
    }

    /**
     * Shared instances, so buttons reuse one listener per mode instead of creating new ones.
     */
    public static final DismissClickListener FIRST = new DismissClickListener(0);
    public static final DismissClickListener SECOND = new DismissClickListener(1);

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Both branches only read a static value and return.
        switch (mode) {
            case 0:
                {
                    FiltersDialog.Companion companion = FiltersDialog.Companion;
                    return;
                }
            default:
                {
                    int i = MeetingActivity.NO_POSITION;
                    return;
                }
        }
    }
}
