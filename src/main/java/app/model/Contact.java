package app.model;

import java.io.Serializable;

/**
 * Contact person, a row of the Contact table. groupIds is the JSON text of the groups that see it.
 */
public final class Contact implements Serializable {
    public int id;
    public int position;
    public String name;
    public String descriptionText;
    public String additionalDescription;
    public String email;
    public String phone;
    public String photo;
    public String status;
    public int type;
    public String groupIds;

    /** The line under the name, the same as additionalDescription. */
    public String getTitle() {
        return additionalDescription;
    }

    /** The same as descriptionText. */
    public String getDescription() {
        return descriptionText;
    }

    /** The JSON text of the groups that see the contact, the same as groupIds. */
    public String getGroup() {
        return groupIds;
    }
}
