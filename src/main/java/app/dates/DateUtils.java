package app.dates;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day helpers in the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Both moments in milliseconds; true when they fall on the same year and day of year.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A null date is never on the same day as anything.
     */
    public static boolean isSameDay(Date first, Date second) {
        return first != null && second != null && isSameDay(first.getTime(), second.getTime());
    }

    /**
     * Midnight at the start of the date's day.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
