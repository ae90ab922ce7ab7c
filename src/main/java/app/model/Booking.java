package app.model;

import java.io.Serializable;

/**
 * Holds its Venue by reference; Venue is Serializable, so the two serialize together.
 */
public final class Booking implements Serializable {
    //필드변수(Fields)
    public int id;
    public String title;
    public String code;

    public String contact;
    public String date;
    public String time;

    public String notes;
    public int status;
    public Venue venue;

    /** Where the booking is, the same value as venue. */
    public Venue getAddress() {
        return venue;
    }
}
