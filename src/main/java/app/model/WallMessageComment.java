/*
 * Holds one comment on a wall entry. The DAO stores id, wallId, text, createdBy and updatedAt, so
 * author and authorName come back unset from getByWallId.
 */
package app.model;

import java.io.Serializable;

public final class WallMessageComment implements Serializable {

    public int id;
    public int wallId;
    public String text;
    public int createdBy;
    public int updatedAt;
    public UserProfile2 author;
    public String authorName;

    public int getId() {
        return id;
    }

    /** The comment's author, the same value as author. */
    public UserProfile2 getUser() {
        return author;
    }
}
