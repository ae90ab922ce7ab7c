/*
 * Serializable section with a title, a growable Partner list and a fixed-size Partner slot array.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Section implements Serializable {
    //필드변수(Fields)
    public String title;
    public final ArrayList<Partner> items = new ArrayList<>();
    public final Partner[] slots;
    public final int size;
    public int position;
    public boolean expanded;

    //생성자(Constructor)
    public Section(int size) {
        // size fixes the length of slots, whose entries start null; a negative size throws
        // NegativeArraySizeException.
        this.size = size;
        Partner[] cards = new Partner[size];
        this.slots = cards;
    }
}
