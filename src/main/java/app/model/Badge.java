package app.model;

/**
 * Plain data holder; fields stay zero or null until assigned.
 */
public final class Badge {
    public int id;
    public String name;
    public String iconUrl;
    public boolean earned;
    public int progress;
}
