/*
 * Shows short toasts through the application context, posting each to the main looper so callers
 * on any thread can use it.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bririlin.browser.BookApplication;

/**
 * Short toasts from any thread; an empty text shows nothing.
 */
public class ToastUtils {

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posting delays the toast until the main thread's current work ends, even when it is
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BookApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String text) {
        show(text);
    }
}
