package app.model;

import java.io.Serializable;

/**
 * Serializable, so it can be written out as part of an Event.
 */
public final class Media implements Serializable {
    /** Room fields: a room is parsed and stored as a Media. */
    public String name;
    public int position;
    public String color;
    public String textColor;
    public String status;
    public int id;
    public String url;
    public String thumbnailUrl;
    public int sizeBytes;
    public String mimeType;
    public String caption;
}
