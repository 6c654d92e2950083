/*
 * Walks StartActivity's launch sequence against ApiServer. The normal path requests
 * READ_PHONE_STATE, logs in, fetches the config once, saves it to the external cache and starts
 * MainActivity. The failure paths make the config or guest-login route fail on its first call,
 * then check the error dialog's text and that closing the dialog retries. failOnce installs a
 * failing route that restores the core routes when hit, and restoreRoutes re-registers them after
 * each test in case the failing route was never reached.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bririlin.browser.main.ui.activity.MainActivity;
import com.bririlin.browser.main.ui.activity.StartActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.data.device.DeviceInfo;
import server.ApiServer;
import server.CoreRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash gate (job 1): config, permission, OAID, guest login, splash, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final String CONFIG = "/api/cartoon/get_config", LOGIN = "/api/cartoon/guest_login";
    /**
     * A field initializer, so it runs for each test instance and each test starts with a reset
     * server.
     */
    final ApiServer server = TestSupport.server();

    @After
    public void restoreRoutes() {
        restoreCoreRoutes();
    }

    @Test
    public void launchAsksPhoneStateLogsInAndOpensMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        answerPermission(activity);
        Intent next = waitForNextActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly one config request shows that the normal path does not fetch it twice.
        assertEquals(1, server.log(CONFIG).size());
        assertFalse(DeviceInfo.getInstance().getUserId().isEmpty());
        // the fetched config is kept for the next start
        File saved = new File(activity.getExternalCacheDir(), "json/app_config.json");
        // The file may be written after MainActivity starts, so waitFor polls for up to 20 s.
        TestSupport.waitFor(saved::exists);
    }

    @Test
    public void configErrorShowsDialogAndDismissRetries() {
        // No permission is answered in this test, so the config request and its error dialog come
        // before the permission prompt.
        failOnce(CONFIG, "配置暂不可用");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertEquals("配置暂不可用", ((TextView) dialog.findViewById(R.id.dialog_builder_content)).getText().toString());
        assertFalse(activity.configLoaded);

        // Confirming retries the request, and the second config request in the log shows that it
        // was sent again.
        dialog.findViewById(R.id.dialog_builder_confirm).performClick();
        TestSupport.waitFor(() -> activity.configLoaded);
        assertEquals(2, server.log(CONFIG).size());
    }

    @Test
    public void loginErrorShowsDialogAndDismissLogsInAgain() {
        // Login only happens after the permission is granted, so answerPermission must come before
        // waiting for the dialog.
        failOnce(LOGIN, "登录失败");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        answerPermission(activity);
        Dialog dialog = waitForDialog();
        assertEquals("登录失败", ((TextView) dialog.findViewById(R.id.dialog_builder_content)).getText().toString());
        assertFalse(activity.loginSucceeded);

        // Dismissing the dialog, not only confirming it, starts the login again, giving two login
        // requests in the log.
        dialog.dismiss();
        Intent next = waitForNextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, server.log(LOGIN).size());
    }

    /** The path's first call fails with message; the stand-in's own routes answer after it. */
    void failOnce(String path, String message) {
        // When first hit, the handler puts the core routes back before throwing, so the next call
        // to the path gets the normal answer.
        server.route(path, r -> {
            restoreCoreRoutes();
            throw new ApiServer.Fail(2, message);
        });
    }

    static void restoreCoreRoutes() {
        // Re-registering the core routes on the running server overwrites a failing route that was
        // left unused.
        CoreRoutes.register(ApiServer.start());
    }

    /** Answers READ_PHONE_STATE as the user would (granted), through the activity. */
    static void answerPermission(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The permission request can come after delayed steps, so this waits until one is
        // recorded.
        TestSupport.waitFor(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // The permission is granted on the application shadow first, so later permission checks
        // see it, and then the result is delivered straight to the activity, since no system
        // prompt runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static Dialog waitForDialog() {
        // The dialog must also contain the builder's content view, so a showing dialog of another
        // kind is not returned.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen of the app started (the system's permission prompt is skipped). */
    static Intent waitForNextActivity() {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent as it reads it, so intents with no
            // component are consumed and skipped while polling goes on.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }
}
