package app.model;

/**
 * Adds only priority to the fields of its base class.
 */
public final class FeaturedItem extends GlideRequestOptions {
    //필드변수(Fields)
    public int priority;
}
