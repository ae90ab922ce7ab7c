/*
 * Holds the respondent id and callback of one sendBusinessCard call; run sends the card again, and
 * sendBusinessCard hands the task to handleResponse after an error reply.
 */
package app.activity.callbacks;

import app.account.ResultCallback;

public final class SendBusinessCardTask implements Runnable {
    public final MeetingRepository owner;
    public final int respondentId;
    public final ResultCallback callback;

    public SendBusinessCardTask(final MeetingRepository owner, final int respondentId, final ResultCallback callback) {
        this.owner = owner;
        this.respondentId = respondentId;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.sendBusinessCard(respondentId, callback);
    }
}
