package app.model;

import java.io.Serializable;

/**
 * Row of the Activity table; the insertion adapter stores canRegister and hideDates as 1 or 0.
 */
public final class Activity2 implements Serializable {

    public int id;
    public int categoryId;
    public String name;
    public String description;
    public String remark;
    public int position;
    public int amountLimit;
    public int usedCounter;
    public String photo;
    public String video;
    public int start;
    public int end;
    public boolean canRegister;
    public int registered;
    public boolean hideDates;
}
