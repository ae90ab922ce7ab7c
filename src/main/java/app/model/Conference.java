package app.model;

import java.io.Serializable;

/**
 * One conference of a conference group, as parsed from conference-group.json and stored in the
 * conferences table. Serializable, so it can travel as an intent extra.
 */
public final class Conference implements Serializable {
    public String slug;
    public String groupGuid;
    public String name;
    public String startDate;
    public String endDate;
    public String photo;
    public String city;
    public int securityMode;
    public boolean canRegister;
    public int registerType;
    public String terms;
    public String termsLabel;
    public String splash480;
    public String splash640;
    public String splash750;
    public String splash1242;
    public boolean securedByCode;
    public String splash1242Tall;
    public int loginIdentifier;

    /** The conference's id, the same value as slug. */
    public String getId() {
        return slug;
    }

    /** The conference's access level, the same value as securityMode. */
    public int getStatus() {
        return securityMode;
    }
}
