package app.model;

import java.io.Serializable;

/**
 * Speaker, a row of the Speaker table. name is the display name built from prefix, first and last
 * name when any of them is given. inList is 1 when the speaker is shown in the list.
 */
public final class Speaker implements Serializable {
    public int id;
    public int position;
    public String name;
    public String firstName;
    public String lastName;
    public String prefix;
    public String descriptionText;
    public String title;
    public String photo;
    public String status;
    public int inList;
    public String socialFacebook;
    public String socialGoogle;
    public String socialTwitter;
    public String socialLinkedIn;
    public String socialEmail;
    public String socialYouTube;
    public String socialInstagram;
    public String socialLink;
    public String phoneNumber;
    public int userId;

    /** Same as id. */
    public int getSpeakerId() {
        return id;
    }

    /** True for the category header rows the speakers list puts between groups. */
    public boolean isHeader;
    /** Header rows only: the category's text and background colours. */
    public int colorText;
    public int colorBg;

    /** A header row's background colour, the same as colorBg. */
    public int getHeaderColor() {
        return colorBg;
    }

    /** A header row's text colour, the same as colorText. */
    public int getHeaderTextColor() {
        return colorText;
    }

    /** The photo URL, the same as photo. */
    public String getPhotoUrl() {
        return photo;
    }

    /** The speaker's user account id, the same value as userId. */
    public int getNId() {
        return userId;
    }
}
