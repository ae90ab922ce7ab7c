/*
 * Room database exposing one DAO for Event rows and one for Session rows.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.RoomDatabase;

public abstract class LogDatabase extends RoomDatabase {
    public LogDatabase() {
    }

    public abstract EventDao getEventDao();

    public abstract SessionDao getSessionDao();
}
