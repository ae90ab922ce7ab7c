/*
 * Runnable that repeats ChatRepository.sendMessage with the same room, text, user and callback.
 * sendMessage gives it to handleResponse on an unsuccessful response, and each run builds a fresh
 * body with the chat version stored at that moment.
 */
package app.chat;

import app.account.ResultCallback;

public final class SendMessageRetry implements Runnable {

    public final int roomId;
    public final String message;
    public final int userId;
    public final ResultCallback callback;
    public final ChatRepository repo;

    public SendMessageRetry(ChatRepository repo, int roomId, String message, int userId, ResultCallback callback) {
        this.repo = repo;
        this.roomId = roomId;
        this.message = message;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        repo.sendMessage(roomId, message, userId, callback);
    }
}
