/*
 * Serializable holder for a date, its events, and start and end times in milliseconds.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class Agenda implements Serializable {
    //필드변수(Fields)
    public Date date;

    public ArrayList<Event> events = new ArrayList<>();
    public long startMillis;
    public long endMillis;
}
