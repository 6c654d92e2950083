/*
 * Sets or clears the light-status-bar flag on an activity's window, changing only that one bit of
 * the window's system UI flags.
 */
package app.config;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar between dark icons (for light pages) and light icons (for pages under
 * a coloured header).
 */
public class ChannelSwitcher {

    public static volatile ChannelSwitcher instance;

    public static ChannelSwitcher getInstance() {
        if (instance == null) {
            synchronized (ChannelSwitcher.class) {
                if (instance == null) {
                    instance = new ChannelSwitcher();
                }
            }
        }
        return instance;
    }

    public void setStatusBarMode(boolean darkIcons, Activity activity) {
        // The light status bar flag exists only from API 23 on, so older devices and activities
        // without a window are left unchanged.
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags first keeps any other flags, such as fullscreen or layout
        // ones, as they were.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
