/*
 * Runs the reward task flow end to end with Robolectric. The main screen is built on the user tab,
 * and the reward ad is played and clicked so that its app downloads. The task status screen is
 * then opened and driven step by step. setUp drops the download tracker and fallback ad manager
 * singletons and clears the FileProvider cache, so no task from an earlier test is pending.
 * tearDown clears the firm system property and restores the core routes that a test may have
 * replaced. clickTopOnAd has to run before openTask, since UserTabTest shows that with nothing
 * pending the reward button plays a video instead.
 */
package home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.main.ui.activity.MainActivity;
import com.bririlin.browser.reward.ui.RewardTaskStatusActivity;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ad.manager.FallbackAdManager;
import app.reader.core.reward.download.DownloadTracker;
import server.ApiServer;
import server.CoreRoutes;
import standin.AdActivity;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reward task: a tap on the TopOn reward ad downloads its app, the user tab's reward button then opens the task:
 * watch, install, use 15 s, result 101. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskTest {

    /**
     * Package of the app inside the ad's apk. Both the install intent's file name and the
     * tracker's package name are checked against it.
     */
    static final String AD_APP = "com.example.helper";
    ApiServer server;
    Application app;
    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("8", "8");
        HomeTabTest.login();
        app = RuntimeEnvironment.getApplication();
        // Both singletons are nulled so that tracked download and ad state start empty.
        DownloadTracker.instance = null;
        FallbackAdManager.instance = null;
        HomeTabTest.freshFileProvider();
    }

    /** The main screen on the user tab, with TopOn's ads from the mediated network of that firm id (null: none set). */
    void startMain(String firm) {
        // The property is set before the activity is built and is cleared in tearDown. A null firm
        // leaves it unset. Page 3 is the user tab, which holds the reward button.
        if (firm != null) System.setProperty("standin.topon.firm", firm);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().viewPager.setCurrentItem(3);
    }

    @After
    public void tearDown() {
        // Clearing the property and registering the core routes again undoes what startMain and a
        // test's route override changed, so the next test starts from the defaults.
        System.clearProperty("standin.topon.firm");
        CoreRoutes.register(server);
    }

    void tapRewardButton() {
        main.get().mFragments.get(3).getView().findViewById(R.id.user_tab_super).performClick();
    }

    /** The reward button plays the TopOn video; a tap on the ad downloads its app; the ad closes and the main
     * screen is on top again. */
    void clickTopOnAd() {
        tapRewardButton();
        // The reward tap starts RewardActivity, and the ad then starts its proxy activity. Each
        // one is built from the next started intent, in that order.
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();
        ActivityController<GenerateProxyActivity> ad = Robolectric.buildActivity(GenerateProxyActivity.class, TestSupport.nextStarted()).setup();
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click starts a download on a thread with the name matched here. Once no such thread
        // remains the download has ended, and idling the main looper then delivers its callbacks.
        TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "topon-download".equals(t.getName())), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        ((AdActivity) ad.get()).close();
        ad.pause().stop().destroy();
        reward.pause().stop().destroy();
        main.pause().resume();
    }

    /** The reward button opens the pending task, and the main screen goes to the back. */
    ActivityController<RewardTaskStatusActivity> openTask() {
        tapRewardButton();
        // With a download pending, the reward button starts the task screen for a result. Its
        // intent builds the task activity, and pausing and stopping the main screen puts it behind
        // as a real launch would.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        ActivityController<RewardTaskStatusActivity> task = Robolectric.buildActivity(RewardTaskStatusActivity.class, intent).setup();
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    static String text(RewardTaskStatusActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void adClickDownloadsTheAppThenInstallUseAndResult101() {
        startMain("8");
        // an install with no ad download under way is no task
        TestSupport.installApp("com.example.other");
        assertNull(DownloadTracker.getInstance().getPackageName());
        assertFalse(DownloadTracker.getInstance().hasPending());

        clickTopOnAd();
        ActivityController<RewardTaskStatusActivity> task = openTask();
        RewardTaskStatusActivity activity = task.get();
        // Firm 8 from startMain leads to an adSource extra of "3". Step 1 shows 已完成 and step 2
        // shows 去完成.
        assertEquals("the GDT network's source", "3", activity.getIntent().getStringExtra("adSource"));
        assertEquals("已完成", text(activity, R.id.status_1));
        assertEquals("去完成", text(activity, R.id.status_2));

        // step 2: the downloaded app is installed
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_permission).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/" + AD_APP + ".apk"));

        // Installing the ad's package is what the tracker records. Pausing and resuming the task
        // screen makes it read the state again, so 已完成 moves to step 2 and 去完成 to step 3.
        TestSupport.installApp(AD_APP);
        assertEquals(AD_APP, DownloadTracker.getInstance().getPackageName());
        task.pause().resume();
        assertEquals("已完成", text(activity, R.id.status_2));
        assertEquals("去完成", text(activity, R.id.status_3));

        // step 3: the app is opened and used for 15 s
        activity.findViewById(R.id.status_3).performClick();
        assertEquals(AD_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        task.pause().stop();
        // The app is opened from step 3 and the task screen is stopped. Advancing the clock 16 s,
        // past the 15 s the task needs, and then restarting the screen marks step 3 done and drops
        // the pending task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        task.restart().resume();
        assertEquals("已完成", text(activity, R.id.status_3));
        assertFalse("the finished task is forgotten", DownloadTracker.getInstance().hasPending());
        // Reports are sent asynchronously, so the test waits for at least four uv.json posts.
        // Backslashes are removed from the log text before matching so the escaped quotes around
        // each type match. Types 8, 10, 12 and 13 must all appear.
        TestSupport.idleUntil(() -> server.log("/uv.json").size() >= 4, 10000);
        String reports = server.log("/uv.json").toString().replace("\\", "");
        for (String type : new String[]{"8", "10", "12", "13"}) {
            assertTrue(reports, reports.contains("\"type\":\"" + type + "\""));
        }

        // The same button now finishes the screen with result 101 and a status extra of "1".
        activity.findViewById(R.id.btn_permission).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void adClickWhoseDownloadFailsCompletesOnceTheClickTimesOut() {
        // The /apk/ route answers 404 with an empty body, so the ad's download fails.
        server.route("/apk/", r -> new ApiServer.Raw(404, "text/plain", new byte[0]));
        startMain("28");
        clickTopOnAd();
        // Advancing 21 s lets the click's timeout pass, after which step 3 shows as done even
        // though nothing was installed. Firm 28 leads to an adSource extra of "5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        RewardTaskStatusActivity activity = openTask().get();
        assertEquals("5", activity.getIntent().getStringExtra("adSource"));
        assertEquals("已完成", text(activity, R.id.status_3));
        // Back presses are ignored on this screen. Only the back button closes it, here with 101
        // since the task is complete.
        activity.onBackPressed();
        assertFalse("back is swallowed", activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void aDownloadOfAnotherNetworkAsksForRewardVideoAndBackGivesNoResult() {
        // With no firm set, the task has no adSource and step 1 is still pending. Tapping step 1
        // drops the pending task and starts RewardActivity with scene "10". Leaving by the back
        // button afterwards gives result code 0.
        startMain(null);
        clickTopOnAd();
        RewardTaskStatusActivity activity = openTask().get();
        assertNull(activity.getIntent().getStringExtra("adSource"));
        assertEquals("去完成", text(activity, R.id.status_1));
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.status_1).performClick();
        assertFalse(DownloadTracker.getInstance().hasPending());
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("10", video.getStringExtra("scene"));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
