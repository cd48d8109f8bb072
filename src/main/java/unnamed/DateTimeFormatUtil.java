/*
 * Formats millisecond timestamps as text in the default locale. The relative formatters pick a
 * shorter pattern the nearer the time is to today, and the plain formatters use a pattern the
 * caller supplies. Each call creates its own SimpleDateFormat, so no formatter state is shared
 * between calls or threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatUtil {

    // Today: time only; this year: month, day and time; otherwise the full date and time
    public static String formatRelativeTime(long timeMillis) {
        // Despite its name, nowDate holds the given timestamp, while cDate holds the current time.
        Calendar nowDate = Calendar.getInstance();
        Date sentDate = new Date(timeMillis);
        nowDate.setTime(sentDate);

        Date currentDate = new Date();
        Calendar cDate = Calendar.getInstance();
        cDate.setTime(currentDate);

        int nowYear = nowDate.get(Calendar.YEAR);
        int cYear = cDate.get(Calendar.YEAR);
        int nowDOY = nowDate.get(Calendar.DAY_OF_YEAR);
        int cDOY = cDate.get(Calendar.DAY_OF_YEAR);

        // Days are compared by year and day-of-year in the default time zone, so a time on a
        // future day of this year also gets the month-day pattern.
        if (nowYear == cYear) {
            if (nowDOY == cDOY) {
                return newDateFormat("HH:mm").format(sentDate);
            } else {
                return newDateFormat("MM月dd日 HH:mm").format(sentDate);
            }
        } else {
            return newDateFormat("yyyy年MM月dd日 HH:mm").format(sentDate);
        }
    }

    // Like formatRelativeTime, but yesterday is shown as 昨天 and other days this year without the time
    public static String formatRelativeTimeWithYesterday(long timeMillis) {
        Calendar nowDate = Calendar.getInstance();
        Date sentDate = new Date(timeMillis);
        nowDate.setTime(sentDate);

        Date currentDate = new Date();
        Calendar cDate = Calendar.getInstance();
        cDate.setTime(currentDate);

        int nowYear = nowDate.get(Calendar.YEAR);
        int cYear = cDate.get(Calendar.YEAR);
        int nowDOY = nowDate.get(Calendar.DAY_OF_YEAR);
        int cDOY = cDate.get(Calendar.DAY_OF_YEAR);

        if (nowYear == cYear) {
            if (nowDOY == cDOY) {
                return newDateFormat("HH:mm").format(sentDate);
            } else if (cDOY - nowDOY == 1) {
                return "昨天";
            } else {
                return newDateFormat("MM月dd日").format(sentDate);
            }
        } else if (cYear - nowYear == 1 && cDOY == 1 && nowDOY == nowDate.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        } else {
            return newDateFormat("yyyy年MM月dd日 HH:mm").format(sentDate);
        }
    }

    public static String formatTimeMillis(long timeMillis, String format) {
        Date date = new Date(timeMillis);
        return formatDate(date, format);
    }

    /**
     * SimpleDateFormat keeps mutable state, so a fresh instance per call keeps calls from
     * different threads apart.
     */
    private static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = newDateFormat(pattern);
        return sdf.format(date);
    }

}
