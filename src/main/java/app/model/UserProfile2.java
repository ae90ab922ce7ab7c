package app.model;

import java.io.Serializable;

/**
 * Conference participant, a row of the Participant table. tags holds the tag names joined by
 * ", ", and checkedIn and isPublic are 0 or 1.
 */
public final class UserProfile2 implements Serializable {
    public int id;
    public String nick;
    public String firstName;
    public String lastName;
    public String title;
    public String company;
    public String bio;
    public String photo;
    public String status;
    public String socialFacebook;
    public String socialGoogle;
    public String socialTwitter;
    public String socialLinkedIn;
    public String socialEmail;
    public String socialYoutube;
    public String socialInstagram;
    public String socialXing;
    public String socialEndomondo;
    public String socialLink;
    public String phoneNumber;
    public String vatId;
    public String tags;
    public int points;
    public int checkedIn;
    public int isPublic;
}
