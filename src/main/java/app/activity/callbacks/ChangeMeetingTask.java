/*
 * Captures the arguments of one MeetingRepository.changeMeeting call so that run sends the same
 * change again unchanged. changeMeeting builds one and hands it to handleResponse when the server
 * answers with an error reply. All fields are final and set once in the constructor.
 */
package app.activity.callbacks;

import app.account.ResultCallback;

public final class ChangeMeetingTask implements Runnable {
    public final MeetingRepository owner;
    public final int id;
    public final String why;
    public final int when;
    public final int whenUntil;
    public final int placeId;
    public final int status;
    public final ResultCallback callback;

    public ChangeMeetingTask(final MeetingRepository owner, final int id, final String why, final int when, final int whenUntil, final int placeId, final int status, final ResultCallback callback) {
        this.owner = owner;
        this.id = id;
        this.why = why;
        this.when = when;
        this.whenUntil = whenUntil;
        this.placeId = placeId;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.changeMeeting(id, why, when, whenUntil, placeId, status, callback);
    }
}
