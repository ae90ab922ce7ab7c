/*
 * Saves the hide-old-events checkbox into the shared prefs and asks the owning EventSortDialog's
 * listener to refresh the events.
 */
package app.dialog;

import android.widget.CompoundButton;

import java.util.Objects;

import navigation.NavDrawerCallback;

import pl.elnobex.mkonferencja.manager.EncryptedPrefs;

public final class HideOldEventsListener implements CompoundButton.OnCheckedChangeListener {
    public final EventSortDialog parent;
    public final EncryptedPrefs preferences;

    public HideOldEventsListener(EventSortDialog eventSortDialog, EncryptedPrefs encryptedPrefs) {
        parent = eventSortDialog;
        preferences = encryptedPrefs;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EventSortDialog eventSortDialog = parent;
        EncryptedPrefs encryptedPrefs = preferences;
        int i = EventSortDialog.SORT_DEFAULT;
        Objects.requireNonNull(eventSortDialog);
        // Stored inverted: checking the box saves false for "events_show_old", which matches how
        // EventSortDialog restores it.
        encryptedPrefs.putBoolean("events_show_old", !z);
        EventSortDialog.SortCallback sortCallback = eventSortDialog.listener;
        // With no listener the value is saved without a refresh; a listener that is set must
        // implement NavDrawerCallback for the cast.
        if (sortCallback != null) {
            ((NavDrawerCallback) sortCallback).refreshEvents();
        }
    }
}
