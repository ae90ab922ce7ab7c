package app.model;

import java.io.Serializable;

/**
 * Partner or exhibitor, a row of the Partner table. title holds the partner's name. materials,
 * photos and relatedUsers are JSON text as the server sends it. sectionTitle is the title of the
 * partner type section the partner is listed under.
 */
public final class Partner implements Serializable {
    public int id;
    public String title;
    public String description;
    public String shortDescription;
    public int partnerTypeId;
    public String photo;
    public int position;
    public String status;
    public String link;
    public String socialFacebook;
    public String socialTwitter;
    public String socialGoogle;
    public String socialLinkedIn;
    public String socialEmail;

    /** The same value as socialEmail. */
    public final String getEmail() {
        return socialEmail;
    }
    public String socialPhone;
    public String socialYouTube;
    public String socialInstagram;
    public String voivodeship;
    public String booth;
    public int parentPartnerId;
    public int exhibitorId;
    public int user;
    public String relatedUsers;
    public String materials;
    public String photos;
    public String sectionTitle;

    /** Same as materials: the materials as the server's JSON text. */
    public String getMaterial_json() {
        return materials;
    }

    /** Same as photos: the gallery items as the server's JSON text. */
    public String getItems_json() {
        return photos;
    }

    /** Same as {@link #title}. */
    public String getName() {
        return title;
    }

    /** Same as {@link #title}. */
    public void setName(String name) {
        title = name;
    }

    /** Same as {@link #sectionTitle}. */
    public String getPartnerTypeName() {
        return sectionTitle;
    }

    /** Same as {@link #sectionTitle}. */
    public void setPartnerTypeName(String partnerTypeName) {
        sectionTitle = partnerTypeName;
    }

    /** The partner's web address, the same value as link. */
    public String getUrl() {
        return link;
    }

    /** The partner's web address, the same value as link. */
    public String getWebsite() {
        return link;
    }
}
