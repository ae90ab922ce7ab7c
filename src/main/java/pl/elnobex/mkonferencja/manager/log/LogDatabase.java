package pl.elnobex.mkonferencja.manager.log;

import database.BaseDatabase;

/**
 * Room database for the Session and Event log tables. LogDatabase_Impl supplies both DAOs.
 */
abstract class LogDatabase extends BaseDatabase {
    public LogDatabase() {
    }

    public abstract EventDao getEventDao();

    public abstract SessionDao getSessionDao();
}
