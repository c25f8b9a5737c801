/* Stand-in for the dauroi.photoeditor library (outside code that no registry serves; a whole photo editor would outgrow its callers). */
package dauroi.photoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /** The current date and time, such as "2026-12-12 23:40:01". */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
