package app.model;

/**
 * Push notification topic, listed as a Choice: label is its name, and selected (also read as
 * checked) tells whether it is switched on, i.e. this device is subscribed to it, or, in the admin
 * push dialog, chosen.
 */
public final class NotificationTag extends Choice {
    public int id;
    public String name;
    public String description;
    public String slug;
    public String status;

    public NotificationTag(int id, String name, String description, String slug, boolean checked, String status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.slug = slug;
        this.label = name;
        this.selected = checked;
        this.status = status;
    }

    /** Same as selected. */
    public boolean getChecked() {
        return selected;
    }

    /** The same flag as checked. */
    public boolean getEnabled() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        selected = enabled;
    }

    /** The tag's slug, which names its push topic and its stored choice. */
    public String getKey() {
        return slug;
    }
}
