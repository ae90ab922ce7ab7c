package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of the current conference, the single row of the Conference table. addresses is filled
 * separately from the Address table.
 */
public final class Conference2 implements Serializable {
    public int id;
    public String name;
    public String descriptionText;
    public String startDate;
    public String endDate;
    public String link;
    public String photo;
    public String socialFacebook;
    public String socialGoogle;
    public String socialTwitter;
    public String socialLinkedIn;
    public String socialEmail;
    public String socialYouTube;
    public String socialInstagram;
    public ArrayList<Venue> addresses;
}
