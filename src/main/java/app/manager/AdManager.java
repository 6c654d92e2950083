package app.manager;

import com.bririlin.browser.BookApplication;

/**
 * Where the app keeps its cache (the user page shows its size and clears it).
 */
public class AdManager {

    /**
     * Double-checked locking; volatile is needed for it.
     */
    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public String getCachePath() {
        // This is the internal cache folder. It needs BookApplication.onCreate to have run first,
        // because getInstance returns null before that.
        return BookApplication.getInstance().getContext().getCacheDir().getAbsolutePath();
    }
}
