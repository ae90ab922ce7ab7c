/*
 * Runs a deferred repeat of WallRepository.fetchWallEntry for one entry id. The callback is still
 * held only through the weak reference and is read at run time, so a callback collected in the
 * meantime reaches fetchWallEntry as null.
 */
package pl.elnobex.mkonferencja.manager.wall;

import java.lang.ref.WeakReference;

import app.account.ResultCallback;

public final class WallEntryLoader implements Runnable {
    public final int entryId;
    public final WallRepository owner;
    public final WeakReference callback;

    public WallEntryLoader(final WallRepository repository, final int entryId, final WeakReference callback) {
        this.owner = repository;
        this.entryId = entryId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final WallRepository repository = this.owner;
        final int id = this.entryId;
        final WeakReference callback = this.callback;
        repository.fetchWallEntry(id, (ResultCallback) callback.get());
    }
}
