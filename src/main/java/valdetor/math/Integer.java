package valdetor.math;

/**
 * Whole number helpers.
 */
public class Integer {

    /**
     * Returns the whole number the text holds, or 0 when it holds none.
     */
    public static int parse(String str) {

        int n = 0;

        if (str != null) {
            try {
                // Qualified because this class hides java.lang.Integer; "12.5" or text out of int
                // range leaves 0.
                n = java.lang.Integer.parseInt(str.trim());
            } catch (NumberFormatException ex) {
                // not a whole number
            }
        }

        return n;

    }

}
