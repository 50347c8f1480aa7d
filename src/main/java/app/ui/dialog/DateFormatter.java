/*
 * Static helpers that parse with SimpleDateFormat and fall back instead of throwing. format and
 * formatDate return the input unchanged when it can't be parsed, and toCalendar keeps the current
 * time. A new formatter is made on every call, so no formatter is shared between calls. Display
 * strings are parsed and written in English, while picked days are parsed in the device locale.
 */
package app.ui.dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's date and date-time strings ("yyyy-MM-dd" or "yyyy-MM-ddTHH:mm:ss") into the
 * text the event and offer screens show, and the picked "yyyy-MM-dd" dates into times.
 */
public final class DateFormatter {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateFormatter() {
    }

    /**
     * "2024-01-05T10:00:00" gives "10:00 AM, 05 Jan 2024", so the part after ", " is the day. Null
     * gives "", and text that is not a date-time comes back as it is.
     */
    public static String format(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            // The date-time pattern needs the T and the time, so a date-only string fails to parse
            // and is returned unchanged.
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * The day of a date or date-time, e.g. "2024-01-05T10:00:00" gives "05 Jan 2024". Null gives "",
     * and text that does not start with a date (such as "on going") comes back as it is.
     */
    public static String formatDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            // parse reads only from the start of the text and ignores what follows the date, which
            // is why a full date-time works here too.
            Date date = new SimpleDateFormat(DAY_PATTERN, Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * The start of the given "yyyy-MM-dd" day in epoch milliseconds; today's when it can't be read.
     */
    public static long toMillis(String day) {
        return toCalendar(day).getTimeInMillis();
    }

    /**
     * A calendar set to the start of the given "yyyy-MM-dd" day; now when it can't be read.
     */
    public static Calendar toCalendar(String day) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern has no time fields, so a parsed day is midnight in the device's default
            // time zone.
            calendar.setTime(new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(day));
        } catch (ParseException | NullPointerException e) {
            // Failures are only logged at info level, so a caller can't tell a bad day from the
            // current time.
            timber.log.Timber.tag(DialogUtils.TAG).i("toCalendar %s", e.toString());
        }
        return calendar;
    }
}
