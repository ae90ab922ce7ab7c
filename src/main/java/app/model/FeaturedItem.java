package app.model;

/**
 * Adds only participantId to the fields of its base class.
 */
public final class FeaturedItem extends UserProfile2 {
    //필드변수(Fields)
    public int participantId;

    /** The card's title line, the same as the title field. */
    public final String title() {
        return title;
    }

    /** The name shown when the card has no first name: the nick. */
    public final String getName() {
        return nick;
    }

    /** The card's e-mail address, the same as socialEmail. */
    public final String getEmail() {
        return socialEmail;
    }

    /** The card's photo URL, the same as photo. */
    public final String getPhotoUrl() {
        return photo;
    }
}
