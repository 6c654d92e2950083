package support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.main.entity.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.manager.AdConfigManager;
import app.info.AppConfigCache;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the in-process API stand-in, waiting on work that ends on the main looper, and common set-up. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in server (started once, proxy pointed at it), with its state and logs cleared. */
    public static ApiServer server() {
        ApiServer s = ApiServer.start();
        // Clears state and logs so a test sees no calls from earlier tests.
        s.reset();
        return s;
    }

    /** Idles the main looper, sleeping 10 ms between turns, until done; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle() runs only tasks already due; it does not move the looper clock.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // done is checked before the deadline, so a condition met on the last turn still
            // passes.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out after " + timeoutMs + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run, 100 ms a turn, until done (20 s at most): splash countdowns, delayed posts. */
    public static void waitFor(BooleanSupplier done) {
        // Each turn moves the looper clock 100 ms. The 20000 ms limit is wall-clock time, so the
        // looper clock runs well ahead of it.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 20000);
    }

    /** Plays the reward video the screen asked for, in the ad network's window, to its end. */
    public static void watchVideo() {
        // The screen must have started RewardActivity, or the assertion fails.
        Intent ad = nextStarted();
        assertEquals(RewardActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, ad).setup();
        // Setting up RewardActivity starts the ad network's window. Pressing back there ends the
        // video.
        Intent window = nextStarted();
        try {
            Robolectric.buildActivity(Class.forName(window.getComponent().getClassName()).asSubclass(Activity.class), window)
                    .setup().get().onBackPressed();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Waits until the reward screen finishes itself, then takes it through the rest of its
        // lifecycle.
        idleUntil(reward.get()::isFinishing, 10000);
        reward.pause().stop().destroy();
    }

    /** The next activity started from anywhere in the app, once one is (10 s at most). */
    public static Intent nextStarted() {
        // peek leaves the intent queued; the get below takes it off.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The server's app config as the start applies it: the stream ads of one source and TT
     * (ad_source "1") for the rest, each always picked. */
    public static void applyConfig(String streamSource) {
        applyConfig(streamSource, "1");
    }

    /** The same, with the reward videos of one source too. */
    public static void applyConfig(String streamSource, String rewardSource) {
        JsonObject config = ApiServer.data("config").getAsJsonObject();
        JsonObject ads = config.getAsJsonObject("ad_code_config");
        for (String kind : ads.keySet()) {
            // ad_stream and ad_reward get the given sources; every other kind keeps only source
            // "1".
            String source = "ad_stream".equals(kind) ? streamSource : "ad_reward".equals(kind) ? rewardSource : "1";
            JsonArray kept = new JsonArray();
            for (JsonElement e : ads.getAsJsonArray(kind)) {
                if (source.equals(e.getAsJsonObject().get("ad_source").getAsString())) {
                    // Kept entries get prob "1"; the other entries are removed. A kind with no
                    // entry of its source is left as an empty array.
                    e.getAsJsonObject().addProperty("prob", "1");
                    kept.add(e);
                }
            }
            ads.add(kind, kept);
        }
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(config, AppConfig.class));
        // Set after applyConfig, so it is null afterwards whatever applyConfig did with it.
        AdConfigManager.getInstance().postConfig = null;
    }

    /** The fragment, added to a plain started activity and shown at once. */
    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Installs a package with a launcher activity, announced as the system does; returns that activity. */
    public static ComponentName installApp(String pkg) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        // For example, "com.x" gives the activity "com.x.Main".
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets launcher queries find the activity.
        packages.addIntentFilterForActivity(main, filter);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        // Idling delivers the broadcast to registered receivers before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
