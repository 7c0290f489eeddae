/*
 * Formats epoch milliseconds into short time, date and weekday strings for display, using
 * SimpleDateFormat with the device's default locale and time zone. getWeekdayLabel finds a
 * localized weekday name in three steps. It formats the timestamp as a date string, turns that
 * into a Monday-based day number with getDayOfWeek, and picks the matching week_1 to week_7 string
 * resource.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {

    /**
     * Example: 14:05 on 3 March gives "14:05 03/03", with the month before the day.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("HH:mm MM/dd").format(millis);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm").format(millis);
    }

    public static String formatDateWithWeekday(Context context, long millis, boolean abs) {
        String text = getWeekdayLabel(millis, context, abs);
        text = text + " " + new SimpleDateFormat("MM/dd").format(millis);
        return text;
    }

    public static String getWeekdayLabel(long time, Context context, boolean abs) {
        // The timestamp is formatted to a date-only string and parsed back, so the weekday comes
        // from the local calendar date.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        // Stays 1 if parsing fails, so the label then falls back to week_1.
        int day = 1;
        try {
            day = getDayOfWeek(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String label = null;
        switch (day) {
            case 1:
                label = context.getString(R.string.week_1);
                break;
            case 2:
                label = context.getString(R.string.week_2);
                break;
            case 3:
                label = context.getString(R.string.week_3);
                break;
            case 4:
                label = context.getString(R.string.week_4);
                break;
            case 5:
                label = context.getString(R.string.week_5);
                break;
            case 6:
                label = context.getString(R.string.week_6);
                break;
            case 7:
                label = context.getString(R.string.week_7);
                break;
        }
        // With abs set, a label of three or more characters is cut to its first three characters.
        // Shorter labels stay whole.
        if (abs && label.length() >= 3) {
            label = label.substring(0, 3);
        }
        return label;
    }

    // Day of week with Monday as 1 and Sunday as 7.
    public static int getDayOfWeek(String inVal) throws ParseException {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        inFormat.setTimeZone(TimeZone.getDefault());
        Date date = inFormat.parse(inVal);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers the days from Sunday as 1 to Saturday as 7. Sunday is mapped to 7 and
        // the rest shift down by one, so Monday (2) becomes 1 and Saturday (7) becomes 6.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY)
            return 7;
        else
            return day - 1;

    }

}
