package model;

import java.io.Serializable;

/**
 * Place where meetings can be held, a row of the MeetingPlace table.
 */
public final class MeetingPlace implements Serializable {
    public int id;
    public String name;
    public int position;
    public String photo;
    public String status;

    /** The place's photo, under the name the meeting screens read it by. */
    public String getColorHex() {
        return photo;
    }

    /** Spinners show the place by its name. */
    @Override
    public String toString() {
        return name;
    }
}
