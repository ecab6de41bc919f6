package valdetor.xls.utils;

import java.time.Instant;
import java.util.Date;

/**
 * Turns spreadsheet serial day numbers into dates; the offset 25569 is subtracted before days are
 * scaled by 86400 seconds.
 */
public class Converters {

    /**
     * Converts an Excel serial day number into a date.
     */
    public static Date convertExcelDate(Long excelDate){
        // start at the Unix epoch (jan 1, 1970)
        Instant javaEpoch = Instant.EPOCH;
        // Excel counts days from its own base date,
        // so shift by the offset and convert days to seconds
        return Date.from(javaEpoch.plusSeconds((excelDate - 25569) * 86400));
    }
}
