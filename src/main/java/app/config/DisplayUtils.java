/*
 * Converts between dp and pixels and reports screen sizes, reading the application context's
 * display metrics again on every call rather than keeping them.
 */
package app.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bririlin.browser.BookApplication;

/**
 * Screen sizes and dp/px conversion from the app's display metrics.
 */
public class DisplayUtils {

    public static volatile DisplayUtils instance;

    public static DisplayUtils getInstance() {
        if (instance == null) {
            synchronized (DisplayUtils.class) {
                if (instance == null) {
                    instance = new DisplayUtils();
                }
            }
        }
        return instance;
    }

    public DisplayMetrics getMetrics() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28 px.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * A size in dp for the ad SDKs that take dp, rounded.
     */
    public int convertSize(float dp) {
        // Only rounds the value and applies no density: 2.5 gives 3.
        return Math.round(dp);
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public int getWidth() {
        return getScreenWidth();
    }

    public int getHeight() {
        return getScreenHeight();
    }

    public int getScreenWidthDp() {
        // The cast truncates: 1080 px at density 2.75 is 392.7 dp, returned as 392, while
        // getExpressWidth keeps 392.7.
        return (int) (getMetrics().widthPixels / getMetrics().density);
    }

    public float getExpressWidth() {
        return getMetrics().widthPixels / getMetrics().density;
    }

    public float getExpressHeight() {
        return getMetrics().heightPixels / getMetrics().density;
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimension is not found, the identifier is 0 and 24 dp converted to
        // pixels is used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(24);
    }
}
