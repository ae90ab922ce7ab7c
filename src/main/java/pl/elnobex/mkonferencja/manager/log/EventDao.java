/*
 * Room data access for Event rows: read all, insert, delete.
 */
package pl.elnobex.mkonferencja.manager.log;

import java.util.List;

public interface EventDao {
    List<EventEntity> getAll();

    void insert(EventEntity... eventEntityArr);

    void delete(EventEntity... eventEntityArr);
}
