package app.model;

import java.io.Serializable;

/**
 * Wall post, a row of the WallMessage table. usersLiked is the JSON array text of the ids of the
 * participants who liked it; times are in seconds. status and participant are not stored: status
 * is the sync status from the server ("d" = deleted), participant the author looked up by createdBy.
 */
public final class WallMessage implements Serializable {
    public int id;
    public String text;
    public String photo;
    public String video;
    public int createdBy;
    public int createdAt;
    public int updatedAt;
    public int likesCount;

    /** The same as likesCount. */
    public int getLikeCount() {
        return likesCount;
    }

    public void setLikeCount(int count) {
        likesCount = count;
    }

    public int commentsCount;
    public boolean liked;
    public String usersLiked;
    public String status;
    public UserProfile2 participant;
    /** Set on the post's own screen, where the row also lists who liked it. Not stored. */
    public boolean showLikes;

    public void setLoaded() {
        showLikes = true;
    }

    /** The wall screens read the author, photo, video, author id and likers under these names. */
    public UserProfile2 getAuthor() {
        return participant;
    }

    public void setAuthor(UserProfile2 author) {
        participant = author;
    }

    /** The photo's path, the same value as photo. */
    public String getPath() {
        return photo;
    }

    public String getImagePath() {
        return photo;
    }

    public String getVideoUrl() {
        return video;
    }

    public int getUserId() {
        return createdBy;
    }

    public String getParticipantIds() {
        return usersLiked;
    }
}
