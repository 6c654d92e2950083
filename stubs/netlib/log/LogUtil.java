// Stand-in for the netlib helper library's logger: writes to android.util.Log under the tag "netlib".
package netlib.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "netlib";

    /** level: 2 verbose .. 6 error, as android.util.Log's priorities. */
    public static void log(String msg, int level) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
