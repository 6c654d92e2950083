package app.installer;

import android.util.Log;

/**
 * Debug log of the installer.
 */
public final class Logger {

    public static final String TAG = "ApkInstaller";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", because Log.d throws on a null message.
        Log.d(TAG, String.valueOf(msg));
    }
}
