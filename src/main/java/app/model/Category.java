/*
 * Serializable category record; toString yields name, so string-based displays show the category
 * name.
 */
package app.model;

import java.io.Serializable;

public final class Category implements Serializable {
    //필드변수(Fields)
    public int id;
    public String name;
    public String iconUrl;
    public String colorHex;
    public int sortOrder;

    @Override
    public final String toString() {
        return name;
    }
}
