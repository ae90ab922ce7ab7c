/*
 * Holds a target, an id and a callback, and run() repeats one request on that target, chosen by
 * kind. Kind 0 calls ActivityRepository.registerActivity, kind 1 calls
 * MeetingRepository.requestById, and any other value calls register on a RegisterCallback's
 * manager. Callers hand it to handleResponse alongside a failed response.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import app.activity.callbacks.MeetingRepository;
import app.activity.callbacks.RegisterCallback;

// Repeats a request later; kind selects which request is repeated.
public final class DeferredCall implements Runnable {
    public final Object target;
    public final int kind;

    public final ResultCallback callback;
    public final int id;

    public DeferredCall(Object target, int id, ResultCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.id= id;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The target must have the type its kind expects, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                ActivityRepository target = (ActivityRepository) this.target;
                int id = this.id;
                ResultCallback callback = this.callback;

                target.registerActivity(id, callback);
                return;
            }

            case 1: {
                MeetingRepository target = (MeetingRepository) this.target;
                int id = this.id;
                ResultCallback callback = this.callback;

                target.requestById(id, callback);
                return;
            }

            default: {
                RegisterCallback target = (RegisterCallback) this.target;
                int id = this.id;
                ResultCallback callback = this.callback;

                target.manager.register(id, callback);
                return;
            }
        }
    }
}
