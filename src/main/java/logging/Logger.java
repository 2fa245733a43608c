package logging;

import android.util.Log;

/**
 * The web library's log.
 */
public class Logger {

    /** Logs the parts one after another. */
    public static void log(String tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(part);
        }
        Log.d(tag, msg.toString());
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
