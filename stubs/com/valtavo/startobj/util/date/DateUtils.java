// Stand-in for the maker's "startobj" utility library (no registry serves it): dates as the marquee uses them.
package com.valtavo.startobj.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The day of millis as yyyy-MM-dd. */
    public static String dayStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** True when first is the same as or later than second, both read with pattern; false if either can't be read. */
    public static boolean compareDateTime(String first, String second, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            return !format.parse(first).before(format.parse(second));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** Epoch millis of "yyyy-MM-dd HH:mm:ss", 0 if it can't be read. */
    public static long dateToStamp(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
