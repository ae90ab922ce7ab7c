package app.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Conference participant, a row of the Participant table. tags holds the tag names joined by
 * ", ", and checkedIn and isPublic are 0 or 1.
 */
public class UserProfile2 implements Serializable {
    public int id;
    public String nick;
    public String firstName;
    public String lastName;
    public String title;
    public String company;

    /** The same value as title: the job title shown above the company. */
    public final String getJobTitle() {
        return title;
    }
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

    /** The same value as phoneNumber. */
    public String getPhone() {
        return phoneNumber;
    }
    public String vatId;
    public String tags;
    public int points;
    public int checkedIn;
    public int isPublic;

    /** "First Last", or the nick when there is no first name. */
    public final String getName() {
        return TextUtils.isEmpty(firstName) ? nick : firstName + " " + lastName;
    }

    public final String displayName() {
        return getName();
    }

    public final String getEmail() {
        return socialEmail;
    }

    public final String getPhotoUrl() {
        return photo;
    }

    public final String getNickname() {
        return nick;
    }

    /**
     * The line shown under the participant's name: title, then company on its own line. Empty
     * parts are left out, so a participant with neither gives "".
     */
    public final String getDisplayName() {
        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            b.append(title);
        }
        if (!TextUtils.isEmpty(company)) {
            if (b.length() > 0) {
                b.append("\n");
            }
            b.append(company);
        }
        return b.toString();
    }
    /** The photo URL, the same as photo. */
    public String getAvatar() {
        return photo;
    }

    /** The photo URL, the same as photo. */
    public String getAvatarUrl() {
        return photo;
    }

    /** "first last"; a missing part is left out. */
    public final String fullName() {
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /** The same as fullName(). */
    public final String getFullName() {
        return fullName();
    }

    /** The user's login name, the same value as nick. */
    public String getLogin() {
        return nick;
    }
}
