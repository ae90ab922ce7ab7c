/*
 * Declares the category list read and the varargs batch writes that ActivityCategoryDaoImpl
 * implements.
 */
package app.model;

import java.util.List;

public interface ActivityCategoryDao {

    List<ActivityCategory> getAll();

    void insert(ActivityCategory... items);

    void delete(ActivityCategory... items);
}
