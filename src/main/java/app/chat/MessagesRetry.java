/*
 * Runnable that repeats ChatRepository.fetchMessages with the same room, message id and callback.
 * fetchMessages gives it to handleResponse on an unsuccessful response, and each run rebuilds the
 * URL from the versions stored at that moment.
 */
package app.chat;

import app.account.ResultCallback;

public final class MessagesRetry implements Runnable {

    public final int roomId;
    public final int messageId;
    public final ResultCallback callback;
    public final ChatRepository repo;

    public MessagesRetry(ChatRepository repo, int roomId, int messageId, ResultCallback callback) {
        this.repo = repo;
        this.roomId = roomId;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void run() {
        repo.fetchMessages(roomId, messageId, callback);
    }
}
