package pl.elnobex.mkonferencja.manager;

import androidx.room.RoomDatabase;

import app.model.ActivityCategoryDao;
import app.model.ActivityDao;

/**
 * Database for activities and their categories. ActivityDatabase_Impl creates each DAO lazily,
 * once per instance.
 */
public abstract class ActivityDatabase extends RoomDatabase {

    /**
     * Get the DAO for activity categories.
     *
     * @return The Dao.
     */
    public abstract ActivityCategoryDao categoryDao();

    /**
     * Get the DAO for activities.
     *
     * @return The Dao.
     */
    public abstract ActivityDao activityDao();

}
