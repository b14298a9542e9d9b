package meeting.custom.cc.com.refreshwidget.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for the refresh header and the logs.
 */
public class DeviceTools {

    public static String format(long millis, String pattern) {
        // Formats in the default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The same, with the milliseconds given as text. */
    public static String format(String millis, String pattern) {
        // Throws NumberFormatException when millis is not a whole number.
        return format(Long.parseLong(millis), pattern);
    }
}
