package app.model;

/**
 * Adds only participantId to the fields of its base class.
 */
public final class FeaturedItem extends UserProfile2 {
    //필드변수(Fields)
    public int participantId;

    // The card screens read these fields under the names below.
    public final String title() {
        return title;
    }

    /** The profile screen opens the participant by id, so a card hands over its participant's. */
    public final int getDisplayPriority() {
        return id;
    }

    public final void setDisplayPriority(int participantId) {
        id = participantId;
    }
}
