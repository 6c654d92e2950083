/*
 * Reads the installed app's label through the application object's package manager, behind a
 * lazily created single instance.
 */
package app.config;

import com.bririlin.browser.BookApplication;

/**
 * The installed app's own name (its label).
 */
public class AppInfo {

    public static volatile AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    public String getAppName() {
        BookApplication app = BookApplication.getInstance();
        // loadLabel returns a CharSequence that may be styled, and String.valueOf turns it into
        // plain text.
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
