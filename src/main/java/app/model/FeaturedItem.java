package app.model;

/**
 * Adds only participantId to the fields of its base class.
 */
public final class FeaturedItem extends UserProfile2 {
    //필드변수(Fields)
    public int participantId;
}
