/*
 * Checks the config-driven helpers of the StringUtils singleton: building tab pages from config
 * targets, picking the default tab position, stepping through a chapter list and the full-game
 * flag. setUp parses the server's config fixture with Gson, applies it to AppConfigCache and nulls
 * the StringUtils singleton. The tests then change fields on that same AppConfig object and expect
 * the next StringUtils calls to reflect the change without the config being applied again.
 */
package core;

import androidx.fragment.app.Fragment;

import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.entity.MainTab;
import com.bririlin.browser.main.entity.TabTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.StringUtils;
import app.info.AppConfigCache;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    AppConfig config;

    @Before
    public void setUp() {
        config = new Gson().fromJson(ApiServer.data("config"), AppConfig.class);
        AppConfigCache.getInstance().applyConfig(config);
        StringUtils.instance = null;
    }

    @Test
    public void tabsAreBuiltFromTheConfigTargets() {
        // The targets are copied into a new list so the insert below works on a list this test
        // owns.
        List<TabTarget> targets = new ArrayList<>(StringUtils.getInstance().getTabTargets());
        // Target id 9 is put at position 1, between real targets, so the test shows that a target
        // with no matching page is dropped without shifting the pages after it.
        TabTarget unknown = new TabTarget();
        unknown.target_id = "9";
        targets.add(1, unknown);
        final List<Fragment> pages = new ArrayList<>();
        final List<MainTab> tabs = new ArrayList<>();
        StringUtils.getInstance().loadTabs(targets, new StringUtils.TabCallback() {
            @Override
            public void onTabsLoaded(List<Fragment> fragments, List<MainTab> mainTabs) {
                pages.addAll(fragments);
                tabs.addAll(mainTabs);
            }
        });
        // unknown ids are skipped; pages and tabs stay in step
        assertEquals(4, pages.size());
        assertEquals(app.index.ui.IndexFragment.class, pages.get(0).getClass());
        assertEquals(app.books.ui.IndexBooksFragment.class, pages.get(1).getClass());
        assertEquals(app.cartoon.index.IndexFragment.class, pages.get(2).getClass());
        assertEquals(app.user.ui.UserFragment.class, pages.get(3).getClass());
        assertEquals("3", tabs.get(2).getTarget_id());
        assertEquals(2, tabs.get(2).getIndex());
    }

    @Test
    public void defaultPositionFallsBackToTheFirstTab() {
        // With the fixture's four tabs, position 3 is the last valid index and is used as given.
        // Position 4 is out of range and "x" is not a number, and both fall back to 0.
        config.tab_position = "3";
        assertEquals(3, StringUtils.getInstance().getDefaultPosition());
        config.tab_position = "4";
        assertEquals(0, StringUtils.getInstance().getDefaultPosition());
        config.tab_position = "x";
        assertEquals(0, StringUtils.getInstance().getDefaultPosition());
    }

    @Test
    public void nextChapterFollowsTheChapterList() {
        List<CartoonChapterInfo> chapters = new Gson().fromJson("[{\"id\":\"11\"},{\"id\":\"12\"},{\"id\":\"13\"}]",
                new TypeToken<List<CartoonChapterInfo>>() {
                }.getType());
        StringUtils utils = StringUtils.getInstance();
        // indexOfChapter matches on the chapter id, giving 1 for "12" and -1 for an id not in the
        // list. getNextChapterId returns the id after the given index, and an empty string both
        // past the last chapter (index 2) and for -1.
        assertEquals(1, utils.indexOfChapter(chapters, "12"));
        assertEquals("13", utils.getNextChapterId(chapters, utils.indexOfChapter(chapters, "12")));
        assertEquals("", utils.getNextChapterId(chapters, 2));
        assertEquals(-1, utils.indexOfChapter(chapters, "99"));
        assertEquals("", utils.getNextChapterId(chapters, -1));
    }

    @Test
    public void fullGameModeFollowsTheGameUrl() {
        // The fixture config leaves full-game mode off. Setting a game_url on the shared config
        // turns it on at the next call.
        assertFalse(StringUtils.getInstance().isFullGameMode());
        config.game_url = "http://novels.example/game.html";
        assertTrue(StringUtils.getInstance().isFullGameMode());
    }
}
