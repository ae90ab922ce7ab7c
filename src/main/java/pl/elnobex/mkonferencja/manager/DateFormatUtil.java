/*
 * Holds shared SimpleDateFormat patterns in the device's default locale and formats Unix
 * timestamps given in whole seconds. Each formatting method treats 0 as no value and returns an
 * empty string. Otherwise it converts seconds to milliseconds in long arithmetic, sets a time zone
 * on the formatter it was given, and formats.
 */
package pl.elnobex.mkonferencja.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatUtil {
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
    /** Same object as dateTimeFormat: date with hours and minutes. */
    public static final SimpleDateFormat DATE_FORMAT_DATE_AND_HM = dateTimeFormat;
    public static final SimpleDateFormat longDateTimeFormat =
            new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
    public static SimpleDateFormat dateTimeSecondsFormat =
            new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dayMonthTimeFormat =
            new SimpleDateFormat("d MMMM, HH:mm", Locale.getDefault());
    public static SimpleDateFormat isoDateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static SimpleDateFormat shortDayMonthTimeFormat =
            new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault());
    public static SimpleDateFormat weekdayDateFormat =
            new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());

    static {
        new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
        new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    }

    public static String formatTimestamp(int i, SimpleDateFormat simpleDateFormat) {
        if (i == 0) {
            return "";
        }
        // The product is computed in long, so 2000000000 seconds becomes 2000000000000 ms without
        // int overflow.
        Date date = new Date(i * 1000L);
        // The zone is stored on the formatter itself, and the formatters here are shared statics,
        // so a zone set by the other methods stays until a call like this one resets it to the
        // device default.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String formatTimestampForZone(String str, int i, SimpleDateFormat simpleDateFormat) {
        if (i == 0) {
            return "";
        }
        Date date = new Date(i * 1000L);
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a bad zone
        // name still formats rather than throwing.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(str));

        return simpleDateFormat.format(date);
    }

    /**
     * z chooses between the zone named by str and the device default zone.
     */
    public static String formatTimestampInZone(String str, int i, SimpleDateFormat simpleDateFormat, boolean z) {
        if (i == 0) {
            return "";
        }
        Date date = new Date(i * 1000L);
        if (z) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(str));
        } else {
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
        }
        return simpleDateFormat.format(date);
    }
}
