/*
 * Gson fills each field from the JSON key named in its @SerializedName, so the Java names can
 * change freely but the keys cannot. showInGeneral and onlyLogged arrive as ints, and size as a
 * string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class AgendaAttachment {

    @SerializedName("id") public int id;
    @SerializedName("url") public String url;
    @SerializedName("fileName") public String fileName;
    @SerializedName("name") public String name;
    @SerializedName("status") public String status;
    @SerializedName("agendaItemId") public int agendaItemId;
    @SerializedName("position") public int position;
    @SerializedName("showInGeneral") public int showInGeneral;
    @SerializedName("onlyLogged") public int onlyLogged;
    @SerializedName("size") public String size;
}
