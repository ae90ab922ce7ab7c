/*
 * Gson-mapped, serializable campaign record whose public fields are filled straight from JSON; the
 * two subclasses declare nothing and only give separate types.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Each SerializedName fixes the JSON key, so renaming a field keeps its key. dateFrom and dateTo are
 * plain ints.
 */
public class Campaign implements Serializable {
    //필드변수(Fields)
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("status")
    public String status;

    @SerializedName("type")
    public int type;

    @SerializedName("dateFrom")
    public int dateFrom;

    @SerializedName("dateTo")
    public int dateTo;

    @SerializedName("position")
    public int position;

    @SerializedName("photo")
    public String photo;

    @SerializedName("photoOriginal")
    public String photoOriginal;

    @SerializedName("video")
    public String video;

    @SerializedName("photoAlbum")
    public int photoAlbum;

    @SerializedName("limitPerUser")
    public int limitPerUser;

    @SerializedName("version")
    public int version;


    /**
     * Returns title, so anything that prints the object through toString shows the campaign title;
     * a null title yields null.
     */
    @Override
    public final String toString() {
        return title;
    }
}
