/*
 * Drives MainActivity under Robolectric after applying the server's config to AppConfigCache. The
 * tab strip and pager pages are built from main_content, and a navigation intent either selects a
 * tab by target_id or shows VipOpenDialog. Selecting some tabs clears the light status bar flag,
 * and back finishes only on a second press within an interval. The @Before step applies the config
 * before any activity is built, so each test sees the same four tabs.
 */
package start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bririlin.browser.aBase.VipOpenDialog;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.ui.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.books.ui.IndexBooksFragment;
import app.index.ui.IndexFragment;
import app.info.AppConfigCache;
import app.user.ui.UserFragment;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (jobs 2, 3): tabs from the config, navigation intents, channel, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void applyServerConfig() {
        TestSupport.server();
        // This must happen before the activity is built, since the tabs are read from the cached
        // config during creation.
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(ApiServer.data("config"), AppConfig.class));
    }

    @Test
    public void tabsComeFromConfigMainContent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // main_content: 1 home, 2 books, 3 cartoons, 4 user; tab_position 0
        assertEquals(4, activity.tabView.getChildCount());
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        // Pages are matched by position, so the order of main_content decides which fragment type
        // sits at each index.
        assertTrue(activity.mFragments.get(0) instanceof IndexFragment);
        assertTrue(activity.mFragments.get(1) instanceof IndexBooksFragment);
        assertTrue(activity.mFragments.get(2) instanceof app.cartoon.index.IndexFragment);
        assertTrue(activity.mFragments.get(3) instanceof UserFragment);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.tabView.getChildAt(0).isSelected());
        assertFalse(activity.tabView.getChildAt(1).isSelected());
    }

    @Test
    public void navigationIntentOpensTargetTabOrVipDialog() {
        // With ids 1 to 4 in order, target_id "3" is the third entry, which is page index 2.
        Intent intent = new Intent().putExtra("intent", "navigation").putExtra("target_id", "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.tabView.getChildAt(2).isSelected());

        // The new intent goes to the running activity. show_dialog "1" opens the VIP dialog and
        // leaves the current page unchanged.
        activity.onNewIntent(new Intent().putExtra("intent", "navigation").putExtra("show_dialog", "1"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipOpenDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void tabTagOneSwitchesChannelOnOthersOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();

        // Tab 1 clears the light status bar flag and tab 0 sets it again, so the flag follows the
        // chosen tab.
        activity.tabView.getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertFalse(lightStatusBar(decor));
        activity.tabView.getChildAt(0).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(lightStatusBar(decor));

        // a swipe moves the selected tab, and the channel follows it
        activity.viewPager.setCurrentItem(2);
        // setCurrentItem moves the selection without a click, so the strip listens to the pager
        // and not only to its own taps.
        assertTrue(activity.tabView.getChildAt(2).isSelected());
        assertFalse(activity.tabView.getChildAt(0).isSelected());
        assertFalse(lightStatusBar(decor));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of main-looper time pass after setup before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Another 3 s passes, so the next press falls outside the interval. The press right after
        // it lands inside the interval and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse("a press after the interval asks again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads only the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit of the decor view's system UI visibility.
     */
    static boolean lightStatusBar(View decor) {
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
