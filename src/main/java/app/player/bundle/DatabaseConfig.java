/*
 * Settings holder filled once by the constructor and read through public final fields, with one
 * method deciding whether a version change may proceed. fallbackAllowed is always false and both
 * lists are always empty, whatever the caller passes.
 */
package app.player.bundle;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseConfig {
    public final boolean allowDestructiveMigration;
    public final boolean allowMainThreadQueries;
    public final List<i1.a_2> autoMigrations;
    public final Context context;
    public final String databaseName;
    public final boolean fallbackAllowed;
    public final y_2.c_2 journalConfig;
    public final k1.c_2.b_2 openHelperFactory;
    public final List<Object> typeConverters;
    public final int version;
    public final Executor queryExecutor;

    public final boolean requireMigration;

    @SuppressLint("LambdaLast")
    public DatabaseConfig(Context context,
        String databaseName,
        k1.c_2.b_2 openHelperFactory,
        y_2.c_2 migrationContainer,
        boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor,
        boolean allowDestructiveMigration, boolean migrationNotRequiredFrom) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.databaseName = databaseName;
        this.journalConfig = migrationContainer;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.version = journalMode;
        this.queryExecutor = queryExecutor;
        this.fallbackAllowed = false;
        this.allowDestructiveMigration = allowDestructiveMigration;
        this.requireMigration = migrationNotRequiredFrom;
        // Collections.emptyList is immutable, so adding to typeConverters or autoMigrations throws
        // UnsupportedOperationException.
        this.typeConverters = Collections.emptyList();
        this.autoMigrations = Collections.emptyList();
    }

    /**
     * Returns false only when oldVersion exceeds newVersion and requireMigration is set; otherwise
     * returns allowDestructiveMigration. For example, 5 to 3 with requireMigration true gives
     * false, while 3 to 5 or 4 to 4 gives allowDestructiveMigration.
     */
    public boolean isMigrationAllowed(int oldVersion, int newVersion) {
        if (oldVersion > newVersion) {
            if (this.requireMigration) {
                return false;
            }
        }
        return this.allowDestructiveMigration;
    }
}
