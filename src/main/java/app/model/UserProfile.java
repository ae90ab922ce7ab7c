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
    /** Tax number, shown on the profile form. */
    public String nip;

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
    /** Same as firstName. */
    public String getName() {
        return firstName;
    }

    /** Same as lastName. */
    public String getSurname() {
        return lastName;
    }

    /** Same as contactPhone. */
    public String getPhoneNumber() {
        return contactPhone;
    }

    /** Same as photo. */
    public String getAvatar() {
        return photo;
    }

    /** Same as socialFacebook. */
    public String getFacebook() {
        return socialFacebook;
    }

    /** Same as socialTwitter. */
    public String getTwitter() {
        return socialTwitter;
    }

    /** Same as socialLinkedin. */
    public String getLinkedin() {
        return socialLinkedin;
    }

    /** Same as socialYouTube. */
    public String getYoutube() {
        return socialYouTube;
    }

    /** Same as socialInstagram. */
    public String getInstagram() {
        return socialInstagram;
    }

    /** Same as socialXing. */
    public String getXing() {
        return socialXing;
    }

    /** Same as socialEndomondo. */
    public String getEndomondo() {
        return socialEndomondo;
    }
}
