package app.model;

import serialization.JsonName;

import java.io.Serializable;

/**
 * Each JsonName fixes the JSON key, so renaming a field keeps its key. dateFrom and dateTo are
 * plain ints.
 */
public class Campaign implements Serializable {
    //필드변수(Fields)
    @JsonName("id")
    public int id;

    @JsonName("title")
    public String title;

    @JsonName("status")
    public String status;

    @JsonName("type")
    public int type;

    @JsonName("dateFrom")
    public int dateFrom;

    @JsonName("dateTo")
    public int dateTo;

    @JsonName("position")
    public int position;

    @JsonName("photo")
    public String photo;

    @JsonName("photoOriginal")
    public String photoOriginal;

    @JsonName("video")
    public String video;

    @JsonName("photoAlbum")
    public int photoAlbum;

    @JsonName("limitPerUser")
    public int limitPerUser;

    @JsonName("version")
    public int version;


    /**
     * Final, so subclasses print the title too; it is null when no title was set.
     */
    @Override
    public final String toString() {
        return title;
    }
}
