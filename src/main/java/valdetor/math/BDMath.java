package valdetor.math;

import java.math.BigDecimal;

/**
 * BigDecimal helpers.
 */
public class BDMath {

    /**
     * Returns the number the text holds, or null for null, blank or text that is no number.
     */
    public static BigDecimal convert(String str) {

        BigDecimal bd = null;

        if (str != null && !str.isBlank()) {
            try {
                // Trimmed because BigDecimal rejects spaces; the scale is kept, so "3.50" stays
                // 3.50.
                bd = new BigDecimal(str.trim());
            } catch (NumberFormatException ex) {
                // not a number
            }
        }

        return bd;

    }

}
