package app.player.bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import sql.SqlStatement;

/**
 * Manages a shared, reusable instance of a {@link SqlStatement}.
 */
public abstract class SingletonProvider {
    public final Database owner;
    public final AtomicBoolean inUse = new AtomicBoolean(false);

    public volatile SqlStatement instance;

    /**
     * Create a singleton provider for the provided {@link Database} which will be
     * used as the database for all query statements.
     */
    public SingletonProvider(final Database owner) {
        this.owner = owner;
    }

    /**
     * Compiles a new statement for {@link #key()} on the owner's writable database.
     */
    public final SqlStatement create() {
        final String sql = key();
        owner.assertNotMainThread();
        owner.assertNotSuspendingTransaction();
        return owner.openHelper.getWritableDatabase().compileStatement(sql);
    }

    /**
     * Gets the SQL for the statement.
     */
    public abstract String key();

    /**
     * Returns the shared statement when it is not in use, otherwise a new one.
     * Pass it to {@link #release(SqlStatement)} when it is done.
     */
    public SqlStatement acquire() {
        owner.assertNotMainThread();
        SqlStatement result;
        // Only the caller that flips the flag gets the shared statement. Concurrent callers get a
        // freshly compiled one instead.
        if (inUse.compareAndSet(false, true)) {
            // Compiled lazily on the first claim, and only by the caller holding the flag.
            if (instance == null) {
                instance = create();
            }
            result = instance;
        } else {
            result = create();
        }
        return result;
    }

    /**
     * Marks the shared statement as free again when it is the one given.
     */
    public void release(final SqlStatement query) {
        // Only the shared instance clears the flag. Statements compiled for concurrent callers
        // leave it unchanged.
        if (query == instance) {
            inUse.set(false);
        }
    }
}
