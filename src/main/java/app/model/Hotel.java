package app.model;

import java.io.Serializable;

/**
 * Hotel, a row of the Hotel table. The address columns of the row are held in address.
 */
public final class Hotel implements Serializable {
    public int id;
    public String name;
    public String description;
    public int position;
    public String specialOffer;
    public String photo;
    public String groupIds;
    public String status;
    public Venue address;

    /** Same as address: the hotel's place on the map. */
    public Venue getVenue() {
        return address;
    }

    /** Same as name. */
    public String getTitle() {
        return name;
    }

    /** Same as description: the hotel's text, shown as HTML. */
    public String getCode() {
        return description;
    }

    /** Same as specialOffer: the promo text. */
    public String getTime() {
        return specialOffer;
    }

    /** Same as groupIds: the groups the hotel is offered to. */
    public String getContact() {
        return groupIds;
    }

    /** Same as photo: the hotel's picture; when empty the screen shows the map. */
    public String getNotes() {
        return photo;
    }
}
