package valdetor.util;

/**
 * String helpers.
 */
public class NString {

    /**
     * Returns str with every character that occurs in chars taken out.
     */
    public static String removeChars(String str, String chars) {

        StringBuilder sb = new StringBuilder();

        // A null str or chars throws NullPointerException; kept characters stay in their order.
        for (char c : str.toCharArray()) {
            if (chars.indexOf(c) < 0) {
                sb.append(c);
            }
        }

        return sb.toString();

    }

}
