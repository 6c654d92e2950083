/*
 * Drives the book details screen under Robolectric against the shared ApiServer. It checks the
 * listed chapters, comments and tags, the follow toggle, and what a chapter tap does. Each test
 * builds the screen through openDetails, taps rows through tapChapter, and then reads the next
 * started intent or the server's state and request log. The tests rely on the book fixtures: book
 * 101 has a video-locked chapter at position 2, book 104's last listed row is position 2, and book
 * 102 has a VIP chapter at position 3. BookReaderTest reuses openDetails, chapters and events.
 */
package books;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.aBase.VipOpenDialog;
import com.bririlin.browser.books.activity.BookDetailsActivity;
import com.bririlin.browser.books.activity.BookTextActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.core.manager.AdManager;
import app.data.device.DeviceInfo;
import server.ApiServer;
import server.BookRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book details as the books tab opens them: chapters, comments, tags, follow, chapters opening in the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

    /**
     * Set in setUp from TestSupport.server(). Tests read its per-user state and request log, and
     * replace routes on it.
     */
    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Applied before each test body, so every activity built here starts with this config
        // already in place.
        TestSupport.applyConfig("8");
    }

    /**
     * Passes the book id as the "id" extra and runs the activity through setup(). It then idles up
     * to 10000 ms until the chapter list has an adapter, which is taken as the sign that the
     * details have loaded, so callers can count rows at once.
     */
    static BookDetailsActivity openDetails(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("id", id);
        final BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> chapters(details).getAdapter() != null, 10000);
        return details;
    }

    static RecyclerView chapters(BookDetailsActivity details) {
        return details.findViewById(R.id.details_chapters_content);
    }

    static void tapChapter(BookDetailsActivity details, int position) {
        RecyclerView rows = chapters(details);
        // A RecyclerView only creates view holders during layout. The list is therefore measured
        // and laid out at a fixed 1000 by 3000 px first. A row outside that area would have no
        // holder, and the lookup below would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The events of the app's change hub, from now on. */
    static List<Object> events() {
        // A copy-on-write list keeps the contains and size calls in the idle conditions consistent
        // with additions made by the observer.
        final List<Object> events = new CopyOnWriteArrayList<>();
        // The observer is never unregistered. It records only notifications sent after this call,
        // storing each update's arg.
        AdManager.getInstance().register((Observer) (o, arg) -> events.add(arg));
        return events;
    }

    @Test
    public void detailsListChaptersCommentsAndTagsAndAChapterOpensInTheReader() {
        BookDetailsActivity details = openDetails("101");
        assertEquals("山河远行", ((TextView) details.findViewById(R.id.details_tv_title)).getText().toString());
        assertEquals("chapters past the locked book's show_num stay hidden", 4, chapters(details).getAdapter().getItemCount());
        // Book 101 shows one comment row and two tag views under book_category.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.details_chat_content)).getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.book_category)).getChildCount());

        // Tapping row 0 starts the reader with the chapter text, its title, the book title and the
        // following chapter's id as extras.
        tapChapter(details, 0);
        Intent reader = TestSupport.nextStarted();
        assertEquals(BookTextActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("第1章正文。这是书101的第1章。", reader.getStringExtra("content"));
        assertEquals("第1章", reader.getStringExtra("current_chapter_title"));
        assertEquals("10102", reader.getStringExtra("next_chapter_id"));
        assertEquals("山河远行", reader.getStringExtra("title"));
    }

    @Test
    public void theLastListedChapterHasNoNext() {
        BookDetailsActivity details = openDetails("104");
        tapChapter(details, 2);
        // On the last listed row the next_chapter_id extra is still present, but as an empty
        // string, rather than being absent.
        assertEquals("", TestSupport.nextStarted().getStringExtra("next_chapter_id"));
    }

    @Test
    public void followTogglesOnTheServerAndNotifiesTheOtherScreens() {
        BookDetailsActivity details = openDetails("102");
        // The recorder is registered after the screen has loaded, so notifications sent while
        // loading are not counted.
        final List<Object> events = events();
        // The server keys follow state by user id, falling back to the device IMEI when the user
        // id is null.
        String user = DeviceInfo.getInstance().getUserId() != null ? DeviceInfo.getInstance().getUserId() : DeviceInfo.getInstance().getImei();

        details.findViewById(R.id.book_btn_collect).performClick();
        // The first tap follows. Waiting for the "b" notification puts the state check after the
        // server has stored "1" under book_follow_102.
        TestSupport.idleUntil(() -> events.contains("b"), 10000);
        assertEquals("1", server.state.get(user, "book_follow_102"));

        details.findViewById(R.id.book_btn_collect).performClick();
        // The second tap unfollows. Once two notifications are recorded, the key is gone and get
        // returns null.
        TestSupport.idleUntil(() -> events.size() == 2, 10000);
        assertNull(server.state.get(user, "book_follow_102"));
    }

    @Test
    public void aLockedChapterPlaysARewardVideoThenOpens() {
        BookDetailsActivity details = openDetails("101");
        // Position 2 of book 101 needs a reward video. watchVideo completes it, and 1300 ms of
        // main-looper time lets the posted work run before the reader intent is read.
        tapChapter(details, 2);
        TestSupport.watchVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent reader = TestSupport.nextStarted();
        assertEquals(BookTextActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("第3章正文。这是书101的第3章。", reader.getStringExtra("content"));
        // One watched video yields exactly one chapter_adv request.
        assertEquals(1, server.log("/api/cartoon/chapter_adv").size());
    }

    @Test
    public void aVipChapterOpensTheVipDialogAndOtherCodesAToast() {
        BookDetailsActivity details = openDetails("102");
        // The VIP row shows a VipOpenDialog and, as the message says, starts no activity.
        tapChapter(details, 3);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VipOpenDialog, 10000);
        assertNull("code 0 starts no video", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The replaced route fails with code 5001. The finally block re-registers the book routes
        // even if the wait throws, so later tests get the normal handlers.
        server.route("/api/cartoon/next_chapter", r -> {
            throw new ApiServer.Fail(5001, "维护中");
        });
        try {
            tapChapter(details, 0);
            TestSupport.idleUntil(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            BookRoutes.register(server);
        }
        // After the failure only a toast appears: nothing is started and the details stay on
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(details.findViewById(R.id.details_tv_title).isShown());
    }
}
