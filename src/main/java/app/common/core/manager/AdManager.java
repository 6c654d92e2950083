package app.common.core.manager;

import java.util.Observer;

import app.device.ChangeNotifier;

/**
 * The app's event hub: screens register as observers and get the change codes ("a" user or
 * config changed, "b" reload all pages, "c" reload the book details).
 */
public class AdManager {

    public static volatile AdManager instance;

    public final ChangeNotifier notifier = new ChangeNotifier();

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

    /**
     * Null observers are ignored on both register and unregister, so either may be called with an
     * unset reference.
     */
    public void register(Observer observer) {
        if (observer != null) {
            notifier.addObserver(observer);
        }
    }

    public void unregister(Observer observer) {
        if (observer != null) {
            notifier.deleteObserver(observer);
        }
    }

    /**
     * The code is passed on to ChangeNotifier unchanged.
     */
    public void notifyEvent(String code) {
        notifier.notifyChange(code);
    }
}
