// Shared machinery of the ad and analytics SDK stand-ins (part of no SDK): the current-activity
// lookup, kept from the running application's activity lifecycle.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class Screens implements Application.ActivityLifecycleCallbacks {

    private static Screens tracker;

    private final Application app;
    private Activity top;

    private Screens(Application app) {
        this.app = app;
    }

    /** Starts tracking the activities of the running application (again if it is a new one). */
    public static synchronized void install(Context context) {
        Application app = null;
        if (context != null && context.getApplicationContext() instanceof Application) {
            app = (Application) context.getApplicationContext();
        }
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return;
            }
        }
        if (app == null || (tracker != null && tracker.app == app)) {
            return;
        }
        if (tracker != null) {
            tracker.app.unregisterActivityLifecycleCallbacks(tracker);
        }
        tracker = new Screens(app);
        app.registerActivityLifecycleCallbacks(tracker);
    }

    /** The activity last created or resumed that still lives, or null. */
    public static synchronized Activity top() {
        install(null);
        if (tracker == null || tracker.top == null || tracker.top.isFinishing() || tracker.top.isDestroyed()) {
            return null;
        }
        return tracker.top;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top == activity) {
            top = null;
        }
    }
}
