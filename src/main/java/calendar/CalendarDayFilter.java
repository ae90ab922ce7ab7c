/*
 * Predicate over CalendarMarker objects that matches markers whose date equals the given Calendar
 * exactly; mode 0 tests only the date, and any other mode also needs a nonzero color.
 */
package calendar;

import app.calendar.CalendarMarker;

import java.util.Calendar;

import java.util.function.Predicate;

public final class CalendarDayFilter implements Predicate {
    public final int mode;
    public final Calendar day;

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                Calendar calendar = this.day;
                return ((CalendarMarker) obj).date.equals(calendar);
            default:
                Calendar calendar2 = this.day;
                CalendarMarker calendarMarker = (CalendarMarker) obj;
                return calendarMarker.date.equals(calendar2) && calendarMarker.color != 0;
        }
    }

    /**
     * Arguments come as day, then mode.
     */
    public CalendarDayFilter(Calendar calendar, int i) {
        this.mode = i;
        this.day = calendar;
    }
}
