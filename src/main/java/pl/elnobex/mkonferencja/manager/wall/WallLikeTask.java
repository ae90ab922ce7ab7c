/*
 * Repeats WallRepository.setLike with the entry, like flag and callback captured at construction.
 * setLike hands a new instance to handleResponse when the like request gets a non-success
 * response, so running it sends the same like or unlike request again.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.account.ResultCallback;

import app.model.WallMessage;

public final class WallLikeTask implements Runnable {
    public final WallRepository owner;
    public final WallMessage message;
    public final boolean liked;
    public final ResultCallback callback;

    public WallLikeTask(final WallRepository repository, final WallMessage message,
                        final boolean like, final ResultCallback callback) {
        this.owner = repository;
        this.message = message;
        this.liked = like;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final WallRepository repository = this.owner;
        repository.setLike(this.message, this.liked, this.callback);
    }
}
