/*
 * Saves the chosen sort radio button under "events_order" as its position in the group, then asks
 * EventSortDialog's listener to refresh the events.
 */
package app.dialog;

import android.widget.RadioGroup;

import java.util.Objects;

import navigation.NavDrawerCallback;

import pl.elnobex.mkonferencja.manager.EncryptedPrefs;

public final class SortOrderListener implements RadioGroup.OnCheckedChangeListener {
    public final EventSortDialog parent;
    public final EncryptedPrefs preferences;

    public SortOrderListener(EventSortDialog eventSortDialog, EncryptedPrefs encryptedPrefs) {
        parent = eventSortDialog;
        preferences = encryptedPrefs;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        EventSortDialog eventSortDialog = parent;
        EncryptedPrefs encryptedPrefs = preferences;
        int i2 = EventSortDialog.SORT_DEFAULT;
        Objects.requireNonNull(eventSortDialog);
        // Turns the checked view id into a child index, the form EventSortDialog reads back with
        // getChildAt; checking the third button stores 2.
        encryptedPrefs.putInt("events_order", radioGroup.indexOfChild(radioGroup.findViewById(i)));
        EventSortDialog.SortCallback sortCallback = eventSortDialog.listener;
        // Without a listener only the preference changes; a listener that is set must be a
        // NavDrawerCallback.
        if (sortCallback != null) {
            ((NavDrawerCallback) sortCallback).refreshEvents();
        }
    }
}
