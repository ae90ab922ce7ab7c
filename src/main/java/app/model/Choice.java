/*
 * One selectable option: a label, its index and whether it is selected.
 */
package app.model;

public class Choice {
    //필드변수(Fields)
    public String label;
    public int index;
    public boolean selected;

    public int getIndex() {
        return index;
    }
}
