/*
 * Holds one category. ActivityCategoryInsertionAdapter writes id, name, position and photo, and
 * ActivityCategoryDaoImpl.getAll reads those back, so note comes back null from the database.
 */
package app.model;

public final class ActivityCategory {

    public int id;
    public String name;
    public int position;
    public String photo;
    public String note;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
