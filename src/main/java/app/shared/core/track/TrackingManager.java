package app.shared.core.track;

import com.bririlin.browser.BookApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * The analytics the main screen starts: release saves what is counted before the app goes away.
 */
public class TrackingManager {

    public static volatile TrackingManager instance;

    public static TrackingManager getInstance() {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        // onKillProcess saves the pending analytics. Call it just before the process is ended, not
        // when a screen merely finishes.
        MobclickAgent.onKillProcess(BookApplication.getInstance().getContext());
    }
}
