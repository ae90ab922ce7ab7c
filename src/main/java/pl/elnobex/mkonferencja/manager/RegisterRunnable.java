/*
 * Captures the arguments of one registerUser call so that a failed response can be retried with
 * identical input. run hands the stored registration id, field values, photos, agenda items and
 * callback back to registerUser, which rebuilds the form and enqueues a new request. The arrays
 * are kept by reference.
 */
package pl.elnobex.mkonferencja.manager;

import org.json.JSONArray;

import app.account.ResultCallback;

public final class RegisterRunnable implements Runnable {
    public final int registrationId;
    public final JSONArray fieldValues;
    public final JSONArray photos;
    public final JSONArray agendaItems;
    public final ResultCallback callback;
    public final RegistrationApi owner;


    public RegisterRunnable(RegistrationApi owner, int registrationId, JSONArray fieldValues, JSONArray photos, JSONArray agendaItems, ResultCallback callback) {
        this.owner = owner;
        this.registrationId = registrationId;
        this.fieldValues = fieldValues;
        this.photos = photos;
        this.agendaItems = agendaItems;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.registerUser(this.registrationId, this.fieldValues, this.photos, this.agendaItems, this.callback);
    }
}
