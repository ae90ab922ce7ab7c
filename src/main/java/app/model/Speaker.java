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

    /** The speaker's user account id, the same value as userId. */
    public int getNId() {
        return userId;
    }
}
