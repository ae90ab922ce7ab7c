package app.model;

/**
 * position decides the order in which ActivityCategoryDaoImpl.getAll returns categories.
 */
public final class ActivityCategory {

    public int id;
    public String name;
    public int position;
    public String photo;
    public String note;
}
