package app.model;

import java.io.Serializable;

/**
 * Conference group, as parsed from conference-group.json and stored in the groups table. Colours
 * are kept as the strings the server sends.
 */
public final class ConferenceGroup implements Serializable {
    public long rowId;
    public String guid;
    public String slug;
    public String name;
    public boolean canRegister;
    public int securityMode;
    public int registerType;
    public String privacyPolicy;
    public boolean resetPasswordBySms;
    public String androidVersionRequired;
    public String androidVersionRecommended;
    public String colorPrimary;
    public String colorPrimaryDark;
    public String colorPrimaryText;
    public String colorSecondaryText;
    public String colorAccent;
    public long lastTimestampGroup;
    public String splash480;
    public String splash640;
    public String splash750;
    public String splash1242;
    public String splash1242Tall;
    public String rodoPolicy;
    public String mmRodoPolicy;
    public String terms;
    public String termsLabel;
    public int loginIdentifier;

    /** The group's id, the same value as guid. */
    public String getId() {
        return guid;
    }

    public void setId(String id) {
        guid = id;
    }
}
