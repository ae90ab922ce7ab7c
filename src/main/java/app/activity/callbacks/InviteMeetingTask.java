/*
 * Keeps the arguments of one MeetingRepository.inviteToMeeting call, and run sends the same invite
 * again with them; inviteToMeeting passes one to handleResponse when the reply is not successful.
 * A placeId of -1 carries through, so the repeated request again leaves out the place.
 */
package app.activity.callbacks;

import app.account.ResultCallback;

public final class InviteMeetingTask implements Runnable {
    public final MeetingRepository owner;
    public final int invited;
    public final String why;
    public final int when;
    public final int whenUntil;
    public final int placeId;
    public final ResultCallback callback;

    public InviteMeetingTask(final MeetingRepository owner, final int invited, final String why, final int when, final int whenUntil, final int placeId, final ResultCallback callback) {
        this.owner = owner;
        this.invited = invited;
        this.why = why;
        this.when = when;
        this.whenUntil = whenUntil;
        this.placeId = placeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.inviteToMeeting(invited, why, when, whenUntil, placeId, callback);
    }
}
