package app.util.support;

import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

/**
 * Gates Android debug and error logging behind one static switch that starts off, so nothing is
 * written until setLoggingEnabled(true) is called. The untagged methods use a fixed tag that is
 * decoded once when the class loads.
 */
public class DebugLog {
    private static final String TAG = StringDecoder.decrypt("");
    private static boolean loggingEnabled = false;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void debugTagged(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void errorTagged(String tag, String msg) {
        if (loggingEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Shorthand for debugTagged with the class's fixed tag.
     */
    public static void debug(String msg) {
        debugTagged(TAG, msg);
    }

    public static void error(String msg) {
        errorTagged(TAG, msg);
    }
}
