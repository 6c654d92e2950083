package core;

import android.app.Activity;
import android.content.Intent;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.reward.ui.RewardTaskStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.reader.core.reward.download.DownloadTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTrackerTest {

    DownloadTracker tracker;

    @Before
    public void setUp() {
        DownloadTracker.instance = null;
        tracker = DownloadTracker.getInstance();
    }

    @Test
    public void aStartedAdDownloadOpensTheRewardTaskForResult() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // as AdManager2 records a click on a GDT ad and its download start
        tracker.setFirm8Config(tracker.getConfig(DownloadTracker.KEY_FIRM_8, "3"));
        tracker.setDownloadActive(true);
        tracker.setDownloadState(1);
        assertTrue(tracker.hasPending());

        tracker.resumePending();
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(RewardTaskStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("adSource"));
        assertEquals(DownloadTracker.REQUEST_TASK, started.requestCode);
    }

    @Test
    public void onlyADownloadMakesATaskAndOnlyItsInstallCounts() {
        // a clicked ad of another network: no download behind it
        tracker.setDownloadActive(true);
        tracker.setDownloadState(-1);
        assertFalse(tracker.hasPending());

        tracker.setDownloadActive(false);
        tracker.onAppInstalled("com.example.other");
        assertNull(tracker.getPackageName());

        tracker.setDownloadActive(true);
        tracker.setDownloadState(2);
        tracker.onAppInstalled("com.example.helper");
        assertEquals("com.example.helper", tracker.getPackageName());
        assertEquals(3, tracker.getDownloadState());

        tracker.reset();
        assertFalse(tracker.hasPending());
        assertNull(tracker.getPackageName());
    }

    @Test
    public void timeInAnotherAppIsMeasured() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        controller.restart().start().resume();
        long back = BookApplication.getInstance().getBackTimeMillis();
        assertTrue(back >= 16000 && back < 17000);
    }
}
