/*
 * Formats and parses dates with a new SimpleDateFormat on every call, in the default locale and
 * time zone; a source that does not parse yields null instead of an exception.
 */
package calnofen.jp.calnofen.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static Date parseDate(String source, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date;
        try {
            date = dateFormat.parse(source);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }
}
