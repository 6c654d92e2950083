/*
 * Walks the app from StartActivity rather than asserting anything. It starts ApiServer, launches
 * StartActivity and follows each started activity until MainActivity appears or 60 s of real time
 * pass. It grants every permission request, prints each step and saves PNG screenshots. Each loop
 * turn advances main-looper time by 100 ms, answers a new permission request once, and builds the
 * next activity from any started intent that has a component. The shots counter numbers the files,
 * and where explains the state if the walk stops early.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bririlin.browser.main.ui.activity.MainActivity;
import com.bririlin.browser.main.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the API stand-in in-process,
 * launches StartActivity inside BookApplication (from the manifest) and follows the app until
 * MainActivity shows, printing each activity reached and writing a screenshot of each to
 * target/screens/. Run: mvn -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * The counter is incremented before use, so the first file is prefixed 01.
     */
    int shots;

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        System.out.println("API stand-in on 127.0.0.1:" + server.port() + " (http proxy)");
        Application app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("reached " + current.getClass().getName());
        ShadowActivity.PermissionsRequest answered = null;
        // A wall-clock deadline, since main-looper time is advanced separately by idleFor.
        long end = System.currentTimeMillis() + 60000;
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
            // time passes on the main looper as on a device (splash countdown, delayed posts)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // Requests are compared by reference, because getLastRequestedPermission keeps
            // returning the same one on later turns and it must be answered only once.
            if (request != null && request != answered) {
                // the user grants the system's permission prompt
                answered = request;
                System.out.println("asked for " + String.join(", ", request.requestedPermissions) + ": granted");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per requested permission, since the results array must
                // line up with the permissions array.
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The activity being left is captured before it is replaced.
                shot(current);
                // The class is loaded by name from the intent's component so the next activity can
                // be built with that intent.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("reached " + current.getClass().getName());
            }
            // A short real sleep lets work on other threads, such as network calls, make progress
            // between turns.
            Thread.sleep(10);
        }
        // let the screen load its data before the picture
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shot(current);
        // Reached only when the deadline ended the loop before MainActivity.
        if (!(current instanceof MainActivity)) {
            System.out.println("stopped at " + current.getClass().getName() + where(current));
        }
    }

    /**
     * Returns the StartActivity flags and the class of any showing dialog, or an empty string when
     * neither applies.
     */
    String where(Activity activity) {
        StringBuilder s = new StringBuilder();
        if (activity instanceof StartActivity) {
            StartActivity start = (StartActivity) activity;
            s.append(": configLoaded=").append(start.configLoaded).append(" loginSucceeded=")
                    .append(start.loginSucceeded).append(" adClosed=").append(start.adClosed);
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            s.append(", dialog showing: ").append(ShadowDialog.getLatestDialog().getClass().getName());
        }
        return s.toString();
    }

    void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A zero width or height cannot be given to Bitmap.createBitmap, so views that are not
        // laid out are skipped.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            System.out.println("no screenshot of " + activity.getClass().getSimpleName() + ": not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view tree into the bitmap. Under native graphics mode this gives
        // real pixels.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the first screenshot of StartActivity is written as 01-StartActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getPath());
    }
}
