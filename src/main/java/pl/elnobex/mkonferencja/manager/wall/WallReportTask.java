/*
 * Repeats WallRepository.reportEntry with the captured entry, free-text reason, comment id and
 * callback. reportEntry passes an instance to handleResponse when the report request fails with a
 * non-success response, and running it rebuilds and sends the same report body.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.account.ResultCallback;

import app.model.WallMessage;

public final class WallReportTask implements Runnable {
    public final WallRepository owner;
    public final WallMessage message;
    public final String text;
    public final int messageId;
    public final ResultCallback callback;

    public WallReportTask(final WallRepository repository, final WallMessage message,
                          final String text, final int messageId, final ResultCallback callback) {
        this.owner = repository;
        this.message = message;
        this.text = text;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final WallRepository instrument = this.owner;
        instrument.reportEntry(this.message, this.text, this.messageId, this.callback);
    }
}
