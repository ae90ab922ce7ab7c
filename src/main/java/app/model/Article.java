package app.model;

import java.io.Serializable;

/**
 * News article, a row of the Article table. publishedAt is in seconds.
 */
public final class Article implements Serializable {
    public int id;
    public String title;
    public String shortDescription;
    public String description;
    public int categoryId;
    public String photo;
    public String video;
    public String videoAlt;
    public int publishedAt;
    public String status;
    /** RSS items (NewsFragment in RSS mode): list order, item link and its pubDate text. */
    public int sortOrder;
    public String link;
    public String pubDate;

    /** The article's link, the same value as link. */
    public String getUrl() {
        return link;
    }

    public String getLink() {
        return link;
    }
}
