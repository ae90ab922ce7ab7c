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

    /** The same flag as checked. */
    public boolean getEnabled() {
        return checked;
    }

    public void setEnabled(boolean enabled) {
        checked = enabled;
    }

    /** The tag's slug, which names its push topic and its stored choice. */
    public String getKey() {
        return slug;
    }
}
