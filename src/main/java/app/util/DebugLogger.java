/*
 * Wraps Android Log calls at debug, error and info level behind one global switch, which starts
 * off and is changed through an instance.
 */
package app.util;

import android.content.Context;
import android.util.Log;

public class DebugLogger   {
    public static DebugLogger instance;
    public static Boolean debugEnabled = false;
    public Context context;

    public DebugLogger(Context context) {
        this.context = context;
    }
    /**
     * Synchronized on the class, so concurrent first calls build only one instance; the context
     * from the first call is kept and later ones are ignored.
     */
    public synchronized static DebugLogger getInstance(Context context) {
    		if (instance == null) {
                instance = new DebugLogger(context);
            }
            return instance;
        }
    /**
     * This writes the static flag, so it changes output from every static log method, not just
     * calls tied to this instance.
     */
    public void setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
        }

       public static void logDebug(String tag, String message) {
            // While the flag is false, the message is dropped without any output.
            if (debugEnabled) {
                Log.d(tag, message);
            }
        }

       public static void logError(String tag, String message) {
            if (debugEnabled) {
                Log.e(tag, message);
            }
        }

       public static void logInfo(String tag, String message) {
            if (debugEnabled) {
                Log.i(tag, message);
            }
        }
}
