/*
 * Holds a stored response plus its expiry time, which isExpired() reads.
 */
package app.model;

import java.io.Serializable;

public final class CachedResponse implements Serializable {

    public int id;
    public String key;
    public String payload;
    public int size;
    public String etag;
    public int createdAt;
    public int status;
    public int expiresAt;
    public Category media;
    public int hits;
    public UserProfile2 user;
    public int ownerId;
    public int version;

    public final boolean isExpired() {
        // An expiresAt of 0 means no expiry. Otherwise an expiresAt of 1000 counts as expired once
        // the clock reads second 1001, but not at second 1000.
        return (expiresAt != 0 && expiresAt < System.currentTimeMillis() / 1000);
    }
}
