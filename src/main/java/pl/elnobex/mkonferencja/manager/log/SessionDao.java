/*
 * Data access for LogSession rows: batch insert, update and delete, plus current, limited-recent
 * and full listings.
 */
package pl.elnobex.mkonferencja.manager.log;

import java.util.List;

public interface SessionDao {
    void delete(LogSession... logSessionArr);

    LogSession getCurrent();

    List<LogSession> getRecent(int limit);

    void insert(LogSession... logSessionArr);

    void update(LogSession... logSessionArr);

    List<LogSession> getAllSessions();
}
