package app.common.core.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bririlin.browser.BookApplication;

/**
 * Opens links and the app's own screens, from the activity on top when there is one.
 */
public class UrlHelper {

    /**
     * Opens a web link in the browser.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A link that no installed app can open ends in the ActivityNotFoundException catch in
        // start.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the activity of that class name with the string extras given as key, value, key,
     * value...
     */
    public static void startActivity(String className, String... keyValues) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(BookApplication.getInstance().getContext(), className);
        if (keyValues != null) {
            // The i + 1 bound skips an unpaired trailing key; for example, three arguments give
            // one extra and drop the third.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                intent.putExtra(keyValues[i], keyValues[i + 1]);
            }
        }
        start(intent);
    }

    public static void start(Intent intent) {
        Activity activity = BookApplication.getInstance().getTempActivity();
        Context context = activity != null && !activity.isFinishing() ? activity : BookApplication.getInstance().getContext();
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
