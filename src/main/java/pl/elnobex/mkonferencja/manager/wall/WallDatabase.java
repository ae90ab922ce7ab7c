package pl.elnobex.mkonferencja.manager.wall;

import androidx.room.RoomDatabase;

import app.model.WallMessageCommentDao;
import app.model.WallMessageDao;

/**
 * Room database for the wall: WallMessage entries and their WallMessageComment rows.
 * WallDatabase_Impl supplies both DAOs.
 */
public abstract class WallDatabase extends RoomDatabase {

    public abstract WallMessageDao getWallDao();

    public abstract WallMessageCommentDao getCommentDao();
}
