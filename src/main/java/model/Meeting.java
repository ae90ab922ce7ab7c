package model;

import java.io.Serializable;

import app.model.UserProfile2;

/**
 * Meeting between two participants, a row of the Meeting table. start and end are in seconds.
 * place is looked up from placeId when the meeting is read. meetingStatus: 0 pending, 1 accepted,
 * 3 rejected, 4 canceled; awaitsFrom is the participant whose answer is awaited.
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
    /** The other participant, attached by the screens that show the meeting. */
    public UserProfile2 user;

    // The meeting screens read these columns under the names below.
    public int getOwnerId() {
        return start;
    }

    public int getExpiresAt() {
        return end;
    }

    public String getKey() {
        return description;
    }

    public int getSize() {
        return meetingStatus;
    }

    public String getPayload() {
        return meetingToken;
    }

    public int getHits() {
        return awaitsFrom;
    }

    public int getVersion() {
        return placeId;
    }

    public int getCreatedAt() {
        return createdBy;
    }

    public int getSenderId() {
        return createdBy;
    }

    public int getReceiverId() {
        return invited;
    }

    /**
     * An end of 0 never expires. Otherwise the meeting is over once its end, in seconds, lies
     * before now.
     */
    public boolean isExpired() {
        return end != 0 && end < System.currentTimeMillis() / 1000;
    }
}
