package app.model;

import app.player.bundle.BatchStatementExecutor;
import app.player.bundle.BundleDatabase;
import statements.SqlStatement;

/**
 * Deletes by id alone; all other fields of the message are ignored.
 */
public final class WallMessageDeletionAdapter extends BatchStatementExecutor {
    public WallMessageDeletionAdapter(BundleDatabase database) {
        super(database);
    }

    @Override
    public final void bindStatement(SqlStatement statement, Object item) {
        statement.bindLong(1, ((WallMessage) item).id);
    }

    @Override
    public final String key() {
        return "DELETE FROM `WallMessage` WHERE `id` = ?";
    }
}
