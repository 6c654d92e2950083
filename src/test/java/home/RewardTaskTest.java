package home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.reward.ui.RewardTaskStatusActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.reader.core.reward.download.DownloadTracker;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reward task (started by DownloadTracker's pending-task call): watch, install, use 15 s, result 101. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskTest {

    ApiServer server;
    Application app;
    ActivityController<AppCompatActivity> host;
    DownloadTracker tracker = DownloadTracker.getInstance();

    @Before
    public void setUp() {
        server = TestSupport.server();
        HomeTabTest.login();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        tracker.reset();
        HomeTabTest.freshFileProvider();
    }

    /** The task screen as the tracker opens it on top of the current screen, which then goes to the back. */
    ActivityController<RewardTaskStatusActivity> openTask(String adSource) {
        tracker.setFirm28Config(adSource);
        tracker.setDownloadActive(true);
        tracker.setDownloadState(1);
        tracker.resumePending();
        Intent intent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        ActivityController<RewardTaskStatusActivity> task = Robolectric.buildActivity(RewardTaskStatusActivity.class, intent).setup();
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    static String text(RewardTaskStatusActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void watchInstallUseThenResult101() throws IOException {
        ActivityController<RewardTaskStatusActivity> task = openTask("5");
        RewardTaskStatusActivity activity = task.get();
        assertEquals("已完成", text(activity, R.id.status_1));
        assertEquals("去完成", text(activity, R.id.status_2));

        // step 2: the downloaded app is installed
        File apk = new File(app.getFilesDir(), "reward.apk");
        new FileOutputStream(apk).close();
        tracker.setResolvedFile(apk);
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_permission).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        String pkg = "com.example.reward.app";
        TestSupport.installApp(pkg);
        tracker.onAppInstalled(pkg);
        task.pause().resume();
        assertEquals("已完成", text(activity, R.id.status_2));
        assertEquals("去完成", text(activity, R.id.status_3));

        // step 3: the app is opened and used for 15 s
        activity.findViewById(R.id.status_3).performClick();
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        task.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        task.restart().resume();
        assertEquals("已完成", text(activity, R.id.status_3));
        assertFalse("the finished task is forgotten", tracker.hasPending());
        TestSupport.idleUntil(() -> server.log("/uv.json").size() >= 4, 10000);
        String reports = server.log("/uv.json").toString().replace("\\", "");
        for (String type : new String[]{"8", "10", "12", "13"}) {
            assertTrue(reports, reports.contains("\"type\":\"" + type + "\""));
        }

        activity.findViewById(R.id.btn_permission).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void adClickWithoutDownloadCompletesAtOnce() {
        tracker.setClickTimedOut(true);
        RewardTaskStatusActivity activity = openTask("5").get();
        assertEquals("已完成", text(activity, R.id.status_3));
        activity.onBackPressed();
        assertFalse("back is swallowed", activity.isFinishing());
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void noAdYetAsksForRewardVideoAndBackGivesNoResult() {
        RewardTaskStatusActivity activity = openTask("").get();
        assertEquals("去完成", text(activity, R.id.status_1));
        tracker.setClickTimedOut(true);
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.status_1).performClick();
        assertFalse(tracker.isClickTimedOut());
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("10", video.getStringExtra("scene"));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
