/*
 * Checks the user tab of the main screen against the local server after a guest login. It shows
 * the nickname and id from DeviceInfo, the cache size, the version and a stream ad, and it clears
 * the cache on tap. With no pending reward task, its reward button plays a video. setUp resets the
 * download tracker so that a task left by another test does not turn the button into the task
 * screen. Each test builds the main screen, selects page 3 and reads the fragment's views
 * directly.
 */
package home;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.ui.activity.MainActivity;
import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.data.device.DeviceInfo;
import app.info.AppConfigCache;
import app.reader.core.reward.download.DownloadTracker;
import app.user.ui.UserFragment;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User tab (MainActivity's page 3): user info, cache size and clear, version, reward button, stream ad
 * (the button's pending reward task: RewardTaskTest). */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    @Before
    public void setUp() {
        TestSupport.server();
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(ApiServer.data("config"), AppConfig.class));
        HomeTabTest.login();
        DownloadTracker.getInstance().reset();
    }

    /**
     * Each settings row shows its value in a setting_more TextView. This helper reads that value
     * for the row with the given id.
     */
    static String more(UserFragment user, int id) {
        return ((TextView) user.getView().findViewById(id).findViewById(R.id.setting_more)).getText().toString();
    }

    @Test
    public void userTabShowsUserCacheVersionAndAd() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // A file of 1024 * 1024 bytes in the cache folder makes the shown size 1.0M. The wait also
        // needs the presenter to be idle so the user info has loaded before it is checked.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[1024 * 1024]);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = (UserFragment) activity.mFragments.get(3);
        // Selecting page 3 makes the user tab visible, which binding the stream ad depends on.
        activity.viewPager.setCurrentItem(3);
        TestSupport.idleUntil(() -> more(user, R.id.user_tab_cache).equals("1.0M") && !user.presenter.isLoading(), 10000);

        assertEquals(DeviceInfo.getInstance().getNickname(), ((TextView) user.getView().findViewById(R.id.user_tv_nickname)).getText().toString());
        assertEquals("ID:" + DeviceInfo.getInstance().getUserId(), ((TextView) user.getView().findViewById(R.id.user_tv_id)).getText().toString());
        assertEquals("4.00.01", more(user, R.id.user_tab_version));
        assertNotNull("the stream ad of the config is bound once visible", user.adView);
        assertTrue(user.adView.adPost.contains("stream") || user.adView.adPost.equals("5000106"));

        user.getView().findViewById(R.id.user_tab_cache).performClick();
        // Tapping the cache row deletes the file, and the shown size drops to 0.0M.
        TestSupport.idleUntil(() -> more(user, R.id.user_tab_cache).equals("0.0M"), 10000);
        assertTrue(!new File(app.getCacheDir(), "cached.bin").exists());
    }

    @Test
    public void rewardButtonPlaysVideo() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = (UserFragment) activity.mFragments.get(3);
        activity.viewPager.setCurrentItem(3);
        shadowOf(app).clearNextStartedActivities();

        user.getView().findViewById(R.id.user_tab_super).performClick();
        // idleUntil gets a condition that is always true, so this call waits on no state of the
        // screen before the started activity is read.
        TestSupport.idleUntil(() -> true, 100);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), video.getComponent().getClassName());
        // With the tracker reset, the button plays the video directly with scene "9", where step 1
        // of the task screen in RewardTaskTest uses "10".
        assertEquals("9", video.getStringExtra("scene"));
    }
}
