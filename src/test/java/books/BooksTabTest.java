/*
 * Hosts the books tab fragment through TestSupport.host and checks the rows its adapter builds
 * from the novelView response, the header banner, and the empty and error states. rowTypes
 * flattens the adapter data into item types; in these assertions 0 is a section row and 4 an ad
 * row. Two tests replace the novelView route. tearDown re-registers the book routes after every
 * test so a replaced handler cannot carry over.
 */
package books;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.books.activity.BookDetailsActivity;
import com.bririlin.browser.books.entity.BookCategory;
import com.coefficient.whoever.ampere.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.books.ui.IndexBooksFragment;
import server.ApiServer;
import server.BookRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The books tab (MainActivity's target_id "2"): sections, banner, ad rows, empty and error views. */
@RunWith(RobolectricTestRunner.class)
public class BooksTabTest {

    static final String VIEW = "/api/cartoon/novelView";
    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("8");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails midway, restoring the normal novelView handler.
        BookRoutes.register(server);
    }

    static IndexBooksFragment openTab() {
        return TestSupport.host(new IndexBooksFragment());
    }

    static List<Integer> rowTypes(IndexBooksFragment tab) {
        List<Integer> types = new ArrayList<>();
        for (BookCategory item : tab.booksAdapter.getData()) types.add(item.getItemType());
        return types;
    }

    @Test
    public void tabShowsSectionsWithAdRowsAtTheShowIndexesAndTheBannerOpensItsBook() {
        final IndexBooksFragment tab = openTab();
        TestSupport.idleUntil(() -> tab.booksAdapter.getData().size() > 0, 10000);
        // show_index "1,3": each index counts in the list as grown by the ads before it
        assertEquals(Arrays.asList(0, 4, 0, 4, 0), rowTypes(tab));
        assertEquals("热门推荐", tab.booksAdapter.getData().get(0).getData_title());
        // The single header is the banner, so adapter position 2 is list item 1, the first ad row.
        assertEquals(1, tab.booksAdapter.getHeaderLayoutCount());
        // an ad row (after the header) shows an ad of the stream config's network, TopOn
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        ExpressAdView ad = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.express_ad);
        // The ad view's source matches the config applied in setUp. The wait then expects the
        // loaded ad to add exactly one child.
        assertEquals("8", ad.adSource);
        TestSupport.idleUntil(() -> ad.getChildCount() == 1, 5000);

        // The banner opens book 101's details, passing its id and cover URL as extras.
        tab.headerView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
        assertEquals("http://novels.example/img/book_101.png", opened.getStringExtra("cover"));
    }

    @Test
    public void anIndexPastTheEndAppendsOneAdAndDropsTheRest() {
        // The response has one section with its novels removed, and show_index "5,0". Index 5 lies
        // past the single row, so one ad is appended. The later 0 adds no row, which leaves S A.
        server.route(VIEW, r -> {
            JsonObject data = ApiServer.data("books").getAsJsonObject();
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject section = data.getAsJsonArray("sections").get(0).getAsJsonObject();
            section.remove("novels");
            list.add(section);
            out.add("list", list);
            JsonObject ads = data.getAsJsonObject("ad_item_config");
            ads.addProperty("show_index", "5,0");
            out.add("ad_item_config", ads);
            return out;
        });
        final IndexBooksFragment tab = openTab();
        TestSupport.idleUntil(() -> tab.booksAdapter.getData().size() > 0, 10000);
        assertEquals(Arrays.asList(0, 4), rowTypes(tab));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndAnErrorItsMessageThenARetryLoads() {
        server.route(VIEW, r -> {
            JsonObject empty = new JsonObject();
            empty.add("list", new JsonArray());
            return empty;
        });
        final IndexBooksFragment tab = openTab();
        // refreshable marks the empty view as ready for a tap-to-retry. The data_empty text stays
        // hidden for an empty list.
        TestSupport.idleUntil(() -> tab.emptyView.refreshable, 10000);
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals("empty (-2): the hidden data_empty text is left out", View.GONE, tab.emptyView.textView.getVisibility());

        // A failing route plus a tap on the empty view retries the load. The failure's message is
        // then shown in the view's text.
        server.route(VIEW, r -> {
            throw new ApiServer.Fail(5001, "维护中");
        });
        tab.emptyView.performClick();
        TestSupport.idleUntil(() -> tab.emptyView.textView.getVisibility() == View.VISIBLE, 10000);
        assertEquals("维护中", tab.emptyView.textView.getText().toString());

        // With the normal route back, the retry fills five rows. That makes three novelView
        // requests in all: the first load, the failed retry and this one.
        BookRoutes.register(server);
        tab.emptyView.performClick();
        TestSupport.idleUntil(() -> tab.booksAdapter.getData().size() == 5, 10000);
        assertEquals(3, server.log(VIEW).size());
    }
}
