package app.model;

/**
 * Push notification topic. checked tells whether this device is subscribed to it.
 */
public final class NotificationTag {
    public int id;
    public String name;
    public String description;
    public String slug;
    public boolean checked;
    public String status;

    public NotificationTag(int id, String name, String description, String slug, boolean checked, String status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.slug = slug;
        this.checked = checked;
        this.status = status;
    }
}
