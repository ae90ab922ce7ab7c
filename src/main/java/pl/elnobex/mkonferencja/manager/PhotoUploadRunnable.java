/*
 * Holds every argument of one uploadPhoto call so that ArticleApi can give handleResponse a retry
 * that repeats the upload unchanged. run calls uploadPhoto on the stored ArticleApi with the same
 * mode, file, title, video link, album id and callback, so each run enqueues a new request.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;

import java.io.File;

public final class PhotoUploadRunnable implements Runnable {
    public final int mode;
    public final File photo;
    public final String title;
    public final ArticleApi owner;
    public final String videoLink;
    public final int albumId;
    public final ResultCallback callback;

    public PhotoUploadRunnable(ArticleApi owner, int mode, File photo, String title, String videoLink, int albumId, ResultCallback callback) {
        this.owner = owner;
        this.mode = mode;
        this.photo = photo;
        this.title = title;
        this.videoLink = videoLink;
        this.albumId = albumId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.uploadPhoto(this.mode, this.photo, this.title, this.videoLink, this.albumId, this.callback);
    }
}
