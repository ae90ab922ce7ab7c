/*
 * Serializable event record with dates both as Date objects and millisecond longs, plus location,
 * contact, pricing and audience fields, a Media and a speaker list. getColor and getTextColor
 * return title and description unchanged, so these two fields carry colour strings whenever an
 * event is filled that way.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class Event implements Serializable {
    //필드변수(Fields)
    public int id;
    public int ownerId;
    public boolean isPublished;

    public int year;
    /**
     * getColor also reads this field, so a value written here is what getColor returns.
     */
    public String title;
    public String subtitle;
    /**
     * Also what getTextColor returns.
     */
    public String description;

    public Date startDate;
    public Date endDate;
    public String imageUrl;

    public long createdAtMillis;
    public long updatedAtMillis;
    public long expiresAtMillis;

    public String place;
    public double latitude;
    public double longitude;
    public boolean isOnline;

    public int capacity;
    public int attendeeCount;

    public String organizer;
    public String contactEmail;
    public String contactPhone;
    public String thumbnailUrl;
    public int priceCents;
    public boolean isFree;
    public String ticketUrl;
    public String websiteUrl;

    public String timeZone;
    public String language;
    public boolean isPinned;
    public boolean isCancelled;
    public boolean isHidden;
    public int durationMinutes;

    public String hashtag;
    public boolean isRegistered;
    public boolean isFavorite;
    public boolean isSponsored;
    public String sponsorName;
    public int viewCount;
    public int shareCount;
    public boolean isVerified;
    public int rating;

    public boolean isAdultOnly;
    public int minAge;
    public String dressCode;

    public String participants;
    public String status;

    public Media media;
    /**
     * May be null; no default list is created here.
     */
    public ArrayList<Speaker> attachments;

    /** The category colour, stored in title by DatabaseHelper.readAgendaItemDetailed ("#rrggbb"). */
    public String getColor() {
        return title;
    }

    /** The category text colour, stored in description by DatabaseHelper.readAgendaItemDetailed. */
    public String getTextColor() {
        return description;
    }
}
