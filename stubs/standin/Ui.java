// Shared machinery of the ad and analytics SDK stand-ins (part of no SDK): the main-thread poster
// through which every stand-in answers its listeners.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class Ui {

    private Ui() {
    }

    private static Handler handler;

    /** The handler of the main looper (made again should the main looper ever change). */
    public static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        handler().removeCallbacks(r);
    }
}
