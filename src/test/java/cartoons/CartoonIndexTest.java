/*
 * Hosts the cartoons tab fragment and checks its section rows, the header banner, the scene sent
 * with a page load, ad-row placement, and the empty view's retry. Cartoons are found in the view
 * tree by the CartoonInfo each view carries as its tag, not by position. Under setUp's config
 * "none" the rows are sections only, so the ad test applies "8" itself.
 */
package cartoons;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bririlin.browser.cartoons.activity.CartoonDetailsActivity;
import com.bririlin.browser.cartoons.entity.CartoonInfo;
import com.bririlin.browser.cartoons.entity.IndexDatatItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cartoon.index.IndexFragment;
import server.ApiServer;
import server.CartoonRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cartoons tab (MainActivity's target_id "3"): sections, banner, ad rows, empty view and retry. */
@RunWith(RobolectricTestRunner.class)
public class CartoonIndexTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("none");
    }

    static IndexFragment openTab() {
        return TestSupport.host(new IndexFragment());
    }

    static List<Integer> rowTypes(IndexFragment tab) {
        List<Integer> types = new ArrayList<>();
        for (IndexDatatItem item : tab.cartoonAdapter.getData()) types.add(item.getItemType());
        return types;
    }

    static View findCartoon(View v, String id) {
        // Depth-first search: a view is checked before its children, and the first view whose
        // CartoonInfo tag has this id is returned, or null if none does.
        if (v.getTag() instanceof CartoonInfo && id.equals(((CartoonInfo) v.getTag()).getId())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findCartoon(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tabShowsSectionsAndBannerAndOpensTheTappedCartoon() {
        final IndexFragment tab = openTab();
        TestSupport.idleUntil(() -> tab.cartoonAdapter.getData().size() > 0, 10000);
        assertEquals("no stream ad configured: the sections only", Collections.nCopies(3, 0), rowTypes(tab));
        assertEquals("c1", ((CartoonInfo) tab.headerView.getTag()).getId());

        View cartoon = findCartoon(tab.getView(), "c2");
        // The tapped c2 view opens the details with "c2" as the id. The banner then opens c1.
        cartoon.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c2", opened.getStringExtra("id"));

        tab.headerView.performClick();
        assertEquals("c1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aCartoonPageAsksForItsScene() {
        final IndexFragment tab = openTab();
        TestSupport.idleUntil(() -> tab.cartoonAdapter.getData().size() > 0, 10000);
        // Loads page 1 of scene "2". The first cartoon_list request logged carries data_type "2"
        // in its body.
        tab.presenter.loadCartoonPage("2", 1, false);
        TestSupport.idleUntil(() -> !tab.presenter.isLoading(), 10000);
        assertTrue(server.log("/api/cartoon/cartoon_list").get(0).contains("\"data_type\":\"2\""));
    }

    @Test
    public void adRowsGoAtTheServersShowIndexes() {
        // Applied after setUp's "none" and before the tab is hosted.
        TestSupport.applyConfig("8");
        final IndexFragment tab = openTab();
        TestSupport.idleUntil(() -> tab.cartoonAdapter.getData().size() > 0, 10000);
        // show_index "1,3": each index counts in the list as grown by the ads before it
        assertEquals(java.util.Arrays.asList(0, 4, 0, 4, 0), rowTypes(tab));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndATapLoadsAgain() {
        server.route("/api/cartoon/cartoon_index", r -> {
            JsonObject empty = new JsonObject();
            empty.add("list", new JsonArray());
            return empty;
        });
        final IndexFragment tab;
        try {
            tab = openTab();
            TestSupport.idleUntil(() -> tab.emptyView.refreshable, 10000);
        } finally {
            // The routes are restored once the empty response has been handled, so the tap below
            // gets the normal three sections even though the empty view came from the replaced
            // route.
            CartoonRoutes.register(server);
        }
        assertEquals(0, tab.cartoonAdapter.getData().size());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        // An empty list shows the empty view with its progress indicator hidden.
        assertEquals(View.GONE, tab.emptyView.progressView.getVisibility());

        tab.emptyView.performClick();
        TestSupport.idleUntil(() -> tab.cartoonAdapter.getData().size() == 3, 10000);
        // Two cartoon_index requests: the first load and the retry.
        assertTrue(server.log("/api/cartoon/cartoon_index").size() == 2);
    }
}
