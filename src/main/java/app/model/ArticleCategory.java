package app.model;

import java.io.Serializable;

/**
 * News category, a row of the ArticleCategory table. showPublishedDate and voteable are 0 or 1,
 * vote dates are in seconds.
 */
public final class ArticleCategory implements Serializable {
    public int id;
    public String name;
    public String descriptionCategory;
    public int position;
    public int showPublishedDate;
    public int voteStartsAt;
    public int voteEndsAt;
    public int voteable;
    public int voteMax;
    public String groupIds;
    public String status;
}
