package app.model;

import java.util.List;

/**
 * getById yields one item; the other lookups may match several rows.
 */
public interface ScheduleItemDao {

    ScheduleItem getById(int id);

    List<ScheduleItem> getByName(String name);

    List<ScheduleItem> getByCategory(String cat);

    List<ScheduleItem> getByStatus(String status);

    List<ScheduleItem> getByDate(String date);

    void insert(ScheduleItem... items);

    void delete(ScheduleItem... items);
}
