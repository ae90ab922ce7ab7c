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
}
