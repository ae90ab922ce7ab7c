/*
 * Holds the card id and callback of one deleteBusinessCard call so run can send the same delete
 * again; deleteBusinessCard hands it to handleResponse after an error reply.
 */
package app.activity.callbacks;

import app.account.ResultCallback;

public final class DeleteBusinessCardTask implements Runnable{
    public final MeetingRepository owner;
    public final int cardId;
    public final ResultCallback callback;

    public DeleteBusinessCardTask(final MeetingRepository owner, final int cardId, final ResultCallback callback) {
        this.owner = owner;
        this.cardId = cardId;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.deleteBusinessCard(cardId, callback);
    }
}
