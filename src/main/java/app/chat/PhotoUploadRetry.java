/*
 * Runnable that repeats ChatRepository.uploadPhotoMessage with the same file, text, room, user and
 * callback. It is given to handleResponse on an unsuccessful upload, and each run re-reads the
 * stored chat version. The same File object is sent again, so it has to remain on disk until the
 * retry finishes.
 */
package app.chat;

import app.account.ResultCallback;

import java.io.File;

public final class PhotoUploadRetry implements Runnable {

    public final File photo;
    public final String message;
    public final int roomId;
    public final int userId;
    public final ResultCallback callback;

    public final ChatRepository repo;

    public PhotoUploadRetry(ChatRepository repo, File photo, String message, int roomId, int userId, ResultCallback callback) {
        this.repo = repo;
        this.photo = photo;
        this.message = message;
        this.roomId = roomId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        repo.uploadPhotoMessage(photo, message, roomId, userId, callback);
    }
}
