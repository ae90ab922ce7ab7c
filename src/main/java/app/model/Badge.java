package app.model;

/**
 * Plain data holder; fields stay zero or null until assigned.
 */
public final class Badge {
    public int assignable;
    public String status;
    public int id;
    public String name;
    public String iconUrl;
    public boolean earned;
    public int progress;

    /** Whether the tag is checked, the same value as earned. */
    public boolean isSelected() {
        return earned;
    }

    public void setSelected(boolean selected) {
        earned = selected;
    }
}
