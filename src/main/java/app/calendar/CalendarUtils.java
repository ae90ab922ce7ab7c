package app.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class CalendarUtils {

    // Same as getDatesBetween, whichever of the two calendars comes first.
    public static ArrayList<Calendar> getDatesBetweenCalendars(Calendar calendar, Calendar calendar2) {
        if (calendar2.before(calendar)) {
            return getDatesBetween(calendar2.getTime(), calendar.getTime());
        }
        return getDatesBetween(calendar.getTime(), calendar2.getTime());
    }

    // Whole days strictly between the two dates, each a copy of the start shifted forward.
    public static ArrayList<Calendar> getDatesBetween(Date date, Date date2) {
        ArrayList<Calendar> arrayList = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(date2);
        // The day count truncates the millisecond difference. Dates 3 days apart give 2 entries. A
        // gap of 2.9 days counts as 2 and gives 1 entry. Equal or reversed dates give an empty
        // list.
        for (int i = 1; TimeUnit.MILLISECONDS.toDays(instance2.getTimeInMillis() - instance.getTimeInMillis()) > ((long) i); i++) {
            Calendar calendar = (Calendar) instance.clone();
            arrayList.add(calendar);
            // Field 5 is Calendar.DATE. Changing the clone after adding it is fine, because the
            // list holds that same object.
            calendar.add(5, i);
        }
        return arrayList;
    }
}
