package model;

import java.io.Serializable;

/**
 * Meeting between two participants, a row of the Meeting table. start and end are in seconds.
 * place is looked up from placeId when the meeting is read.
 */
public final class Meeting implements Serializable {
    public int id;
    public String description;
    public int start;
    public int end;
    public int invited;
    public int createdBy;
    public int placeId;
    public int meetingStatus;
    public int awaitsFrom;
    public String meetingToken;
    public String status;
    public MeetingPlace place;
}
