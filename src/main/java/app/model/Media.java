package app.model;

import java.io.Serializable;

/**
 * Serializable, so it can be written out as part of an Event.
 */
public final class Media implements Serializable {
    public int id;
    public String url;
    public String thumbnailUrl;
    public int sizeBytes;
    public String mimeType;
    public String caption;
}
