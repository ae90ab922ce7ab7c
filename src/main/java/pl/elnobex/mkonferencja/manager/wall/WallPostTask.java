/*
 * Repeats WallRepository.postEntry with the same optional photo and video files, message text and
 * callback captured at construction. postEntry passes one to handleResponse on a non-success
 * response. The files are held as File references, so running it reads them again from disk.
 */
package pl.elnobex.mkonferencja.manager.wall;

import java.io.File;

import app.account.ResultCallback;

public final class WallPostTask implements Runnable {
    public final WallRepository owner;
    public final File photoFile;
    public final File videoFile;
    public final String message;
    public final ResultCallback callback;

    public WallPostTask(final WallRepository repository, final File photoFile, final File videoFile,
                        final String message, final ResultCallback callback) {
        this.owner = repository;
        this.photoFile = photoFile;
        this.videoFile = videoFile;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final WallRepository repository = this.owner;
        repository.postEntry(this.photoFile, this.videoFile, this.message, this.callback);
    }
}
