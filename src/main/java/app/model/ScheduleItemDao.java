package app.model;

import java.util.List;

/**
 * The wall message DAO (WallMessageDao implements it). getById yields one item; the other lookups
 * may match several rows.
 */
public interface ScheduleItemDao {

    WallMessage getById(int id);

    List<WallMessage> getByName(String name);

    List<WallMessage> getByCategory(String cat);

    List<WallMessage> getByStatus(String status);

    List<WallMessage> getByDate(String date);

    void insert(WallMessage... items);

    void delete(WallMessage... items);
}
