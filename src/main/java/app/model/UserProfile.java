package app.model;

import java.io.Serializable;

/**
 * The signed-in user's own profile, as UserManager reads it from the stored "user" JSON and sends
 * it back in a profile update.
 */
public final class UserProfile implements Serializable {
    public int id;
    public String nick;
    public String firstName;
    public String lastName;
    public String title;
    public String company;
    public String bio;
    public String photo;
    public String contactEmail;
    public String contactPhone;
    public String socialFacebook;
    public String socialLinkedin;
    public String socialTwitter;
    public String socialYouTube;
    public String socialInstagram;
    public String socialXing;
    public String socialEndomondo;
    public String customType2;
    public boolean administratedByMM;
    public boolean changePassword;
    public String login;
    public String email;
    public boolean forcePasswordChange;

    /** The photo URL, as the drawer header reads it. */
    public String getAvatarUrl() {
        return photo;
    }

    public String getDisplayName() {
        return nick;
    }

    public String getPhone() {
        return contactPhone;
    }

    public int getUserId() {
        return id;
    }
}
