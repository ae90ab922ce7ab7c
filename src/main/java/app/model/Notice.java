package app.model;

/**
 * Plain data holder; unlike most models here it is not Serializable.
 */
public final class Notice {
    public int id;
    public String title;
    public String body;
    public String date;
    public boolean read;
    public int count;
    public String link;
}
