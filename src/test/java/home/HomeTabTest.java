/*
 * Checks the home tab of the main screen and provides helpers that the other home tests reuse: a
 * blocking guest login, a reset of FileProvider's root cache and a builder that returns the home
 * tab fragment. Each test starts with the server's config applied and a logged-in guest, since the
 * tab reads the nickname and VIP state from DeviceInfo. One test checks that apps pages rebuilt
 * after an activity restart keep their target ids. The other checks that the header, tab strip and
 * recommendation view fill in, and that the VIP badge appears once the server grants VIP.
 */
package home;

import android.view.View;
import android.widget.TextView;

import com.bririlin.browser.application.ui.view.AppsRecomendView;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.ui.activity.MainActivity;
import com.coefficient.whoever.ampere.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.device.DeviceInfo;
import app.index.ui.AppsFragment;
import app.index.ui.IndexFragment;
import app.info.AppConfigCache;
import app.net.callback.ApiCallback;
import com.bririlin.browser.user.entity.UserInfo;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home tab (MainActivity's page 0): user header, one apps page per apps_tab, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(ApiServer.data("config"), AppConfig.class));
        login();
    }

    /** The guest login the start screen does before the main screen opens. */
    static void login() {
        // The flag is a one-slot array so the anonymous callback can set it. An error callback
        // throws AssertionError carrying the server's message.
        final boolean[] done = {false};
        DeviceInfo.getInstance().guestLogin(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestSupport.idleUntil(() -> done[0], 10000);
    }

    /** FileProvider keeps its roots in a static cache, which in one test JVM still names an earlier test's folders. */
    static void freshFileProvider() {
        try {
            // sCache is private, so it is opened by reflection and then cleared. A missing field
            // surfaces as an AssertionError instead of a checked exception.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static IndexFragment homeTab() {
        // setup() takes the activity through create, start and resume. mFragments index 0 is the
        // home tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (IndexFragment) activity.mFragments.get(0);
    }

    @Test
    public void appsPagesMadeAgainAfterARestartKeepTheirTabs() {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys and rebuilds the activity, so the pages read below are the ones the
        // fragment managers restored. Their apps pages must still carry target ids 1 and 2, in
        // that order.
        main.recreate();
        java.util.List<String> targets = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment page : main.get().getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof AppsFragment) targets.add(((AppsFragment) child).targetId);
            }
        }
        assertEquals(java.util.Arrays.asList("1", "2"), targets);
    }

    @Test
    public void homeTabShowsUserAppsPagesAndRecommendations() {
        IndexFragment home = homeTab();
        View root = home.getView();
        assertEquals(DeviceInfo.getInstance().getNickname(), ((TextView) root.findViewById(R.id.tv_nickname)).getText().toString());
        // The badge starts hidden for the freshly logged-in guest.
        assertEquals(View.GONE, root.findViewById(R.id.ic_user_status).getVisibility());

        TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        assertEquals("精选", first.getText().toString());
        assertTrue(first.isSelected());
        // instantiateItem for position 1 returns the second apps page, whose target id is 2.
        assertEquals("2", ((AppsFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1)).targetId);

        AppsRecomendView recommend = root.findViewById(R.id.recommend_apps);
        // The recommendation view fills in only after its request returns, so the test waits until
        // it holds six children.
        TestSupport.idleUntil(() -> recommend.getChildCount() == 6, 10000);
        assertEquals(View.VISIBLE, recommend.getVisibility());

        // the user turns VIP: the badge follows the user change event
        server.state.set(DeviceInfo.getInstance().getUserId(), "vip", true);
        // login runs again, then getUserInfo is called with a null callback. The test has no hook
        // on completion, so it waits on the badge's visibility itself.
        login();
        DeviceInfo.getInstance().getUserInfo(null);
        TestSupport.idleUntil(() -> root.findViewById(R.id.ic_user_status).getVisibility() == View.VISIBLE, 10000);
    }
}
