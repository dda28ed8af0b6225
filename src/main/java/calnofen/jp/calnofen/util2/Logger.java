/*
 * Four logging entry points, each taking a tag and a message; every body is empty, so calls have
 * no effect.
 */
package calnofen.jp.calnofen.util2;

public class Logger {

    private final static String TAG = Logger.class.getSimpleName();

    public static void logVerbose(String tag, String logString) {
    }

    public static void logDebug(String tag, String logString) {
    }

    public static void logInfo(String tag, String logString) {
    }

    public static void logWarning(String tag, String logString) {
    }
}
