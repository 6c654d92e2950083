package lib.shared.app.session;

import android.os.SystemClock;

import com.bririlin.browser.BookApplication;

/**
 * Counts the app's sessions: a screen coming to the front starts a new session when the app was
 * away for SESSION_GAP or more, or on the first call.
 */
public class SessionTracker {

    public static final long SESSION_GAP = 30 * 1000;

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a non-null instance before its constructor has finished.
     */
    public static volatile SessionTracker instance;

    public int sessionCount;
    public long sessionStart;
    public long lastBackTime = -1;

    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    public void resume() {
        long backTime = BookApplication.getInstance().getBackTimeMillis();
        // Each stay in the background is counted once, on the first resume after it.
        boolean newBack = backTime != lastBackTime;
        lastBackTime = backTime;
        // The first call always opens a session. After that, only a back-time value not seen
        // before and at least SESSION_GAP (30 000 ms) opens one. A smaller new value is still
        // stored, so it never counts later.
        if (sessionCount == 0 || (newBack && backTime >= SESSION_GAP)) {
            sessionCount++;
            sessionStart = SystemClock.elapsedRealtime();
        }
    }

    public void start() {
        resume();
    }

    public void track() {
        resume();
    }
}
