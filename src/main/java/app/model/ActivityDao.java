/*
 * Declares the activity lookups and varargs batch writes that ActivityDaoImpl implements.
 */
package app.model;

import java.util.List;

public interface ActivityDao {

    List<Activity2> getAll();

    List<Activity2> getRegistered();

    List<Activity2> getByCategoryId(int categoryId);

    Activity2 getById(int id);

    void insert(Activity2... items);

    void delete(Activity2... items);
}
