package valdetor.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates in the standard text forms.
 */
public class DateUtil {

    /**
     * Date and time of day, as getStandard writes it and parseStandard reads it.
     */
    static final String STANDARD = "yyyy-MM-dd HH:mm:ss";
    static final String DATE_STANDARD = "yyyy-MM-dd";
    static final String OASIS_STANDARD = "yyyy-MM-dd'T'HH:mm:ss";

    public static String getStandard(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(STANDARD).format(date);
    }

    public static Date parseStandard(String str) {
        return parse(str, STANDARD);
    }

    public static Date parseDateStandard(String str) {
        return parse(str, DATE_STANDARD);
    }

    public static Date parseOasisDateStandard(String str) throws ParseException {
        Date date = parse(str, OASIS_STANDARD);
        if (date == null) {
            throw new ParseException("Not an OASIS date: " + str, 0);
        }
        return date;
    }

    /**
     * Returns null unless the whole text matches the pattern.
     */
    static Date parse(String str, String strPattern) {
        if (str == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
        // Strict parsing rejects a month of 13 instead of rolling it into the next year.
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = sdf.parse(str, pos);
        // A prefix match still returns a date, so trailing text, such as a time after a plain
        // date, gives null.
        return pos.getIndex() == str.length() ? date : null;
    }

}
