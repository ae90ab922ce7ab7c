/*
 * Holds one calendar day with an optional icon and color; only the three-argument constructor
 * rejects a null date, through Preconditions.checkNotNull.
 */
package app.calendar;

import android.graphics.drawable.Drawable;

import androidx.core.util.Preconditions;

import java.util.Calendar;

public final class CalendarMarker {
    public Calendar date;
    public Drawable icon;
    public int color;

    public CalendarMarker(Calendar date) {
        this.date = date;
    }

    public CalendarMarker(Calendar calendar, Drawable drawable, int color) {
        Preconditions.checkNotNull(calendar);
        this.date = calendar;
        this.icon = drawable;
        this.color = color;
    }
}
