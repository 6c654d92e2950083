// Shared machinery of the ad SDK stand-ins (part of no SDK): an ad shown once, full screen, in its
// SDK's own ad activity (see AdActivity). The SDK's class fires its own callbacks, in its own order,
// from onShow (the window is first on screen), onClick (a tap on the ad) and onClose (the window closes).
package standin;

import android.app.Activity;

public abstract class FullScreenAd {

    private final Class<? extends AdActivity> activityClass;
    private final int color;
    private final String label;
    private boolean shown;

    protected FullScreenAd(Class<? extends AdActivity> activityClass, int color, String label) {
        this.activityClass = activityClass;
        this.color = color;
        this.label = label;
    }

    /** True once the ad's window was started. */
    protected final boolean isShown() {
        return shown;
    }

    /** Starts the ad's window from the activity; nothing when there is none or the ad was shown before. */
    protected final void start(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        AdActivity.show(activity, activityClass, new AdActivity.Session(color, label) {
            @Override
            protected void onShow() {
                FullScreenAd.this.onShow();
            }

            @Override
            protected void onClick() {
                FullScreenAd.this.onClick();
            }

            @Override
            protected void onClose() {
                FullScreenAd.this.onClose();
            }
        });
    }

    protected abstract void onShow();

    protected abstract void onClick();

    protected abstract void onClose();
}
