/*
 * Hands exceptions to one shared instance, which prints each stack trace to standard error.
 */
package valdetor.util;

/**
 * Writes diagnostics to standard error.
 */
public class Debug {

    private static final Debug instance = new Debug();

    public static Debug getInstance() {
        return instance;
    }

    public void log(Exception ex) {
        ex.printStackTrace(System.err);
    }

}
