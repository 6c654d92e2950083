/*
 * Opens the cartoon reader through the details screen's chapter tap, then checks chapter
 * navigation, the chapter sheet and the video unlock. Each openReader call builds a fresh details
 * activity through CartoonDetailsTest.readerIntent, so one test can hold two readers at once. Page
 * turns are counted from the turn_page request log. The unlock loop reads the locker state through
 * BookRoutes.lockerOpen and the per-user video count.
 */
package cartoons;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.cartoons.activity.CartoonChapterActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.dialog.UnlockDialog;
import server.ApiServer;
import server.BookRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cartoon reader as the details open it: pages, next/last, the chapter sheet, the unlock dialog. */
@RunWith(RobolectricTestRunner.class)
public class CartoonReaderTest {

    static final String TURN = "/api/cartoon/turn_page";
    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("none");
    }

    static CartoonChapterActivity openReader(String id, int position) {
        Intent intent = CartoonDetailsTest.readerIntent(id, position);
        return Robolectric.buildActivity(CartoonChapterActivity.class, intent).setup().get();
    }

    static String title(CartoonChapterActivity reader) {
        return ((TextView) reader.findViewById(R.id.reader_title)).getText().toString();
    }

    static void awaitTitle(final CartoonChapterActivity reader, final String title) {
        TestSupport.idleUntil(() -> title.equals(title(reader)), 10000);
    }

    @Test
    public void readsAChapterTurnsToTheNextAndPicksOneFromTheSheet() {
        CartoonChapterActivity reader = openReader("c1", 0);
        assertEquals("The Bottle", title(reader));
        // c1's first chapter has three pages, and the first image URL is taken from the chapter
        // content.
        assertEquals(3, reader.imagesAdapter.getData().size());
        assertEquals("http://novels.example/img/c1_1_1.png", reader.imagesAdapter.getData().get(0).getUrl());

        // Next turns to the second chapter through a turn_page request.
        reader.findViewById(R.id.reader_btn_next).performClick();
        awaitTitle(reader, "The Map");

        reader.findViewById(R.id.reader_btn_chapters).performClick();
        ChaptersDialog sheet = (ChaptersDialog) ShadowDialog.getLatestDialog();
        // The sheet lists all four chapters. Tapping row 0 closes it and turns back to the first
        // chapter, which makes two turn_page requests with the earlier next.
        assertEquals(4, sheet.chapterAdapter.getData().size());
        RecyclerView rows = sheet.findViewById(R.id.dialog_chapters);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(sheet.isShowing());
        awaitTitle(reader, "The Bottle");
        assertEquals(2, server.log(TURN).size());
    }

    @Test
    public void nextAndLastStopAtTheEndsOfTheList() {
        // Last on the first chapter and next on the final one, position 2, leave each reader where
        // it is and send nothing. Only the first reader's next reaches the server.
        CartoonChapterActivity first = openReader("c2", 0);
        first.findViewById(R.id.reader_btn_last).performClick();
        CartoonChapterActivity last = openReader("c2", 2);
        last.findViewById(R.id.reader_btn_next).performClick();
        assertEquals("Morning", title(last));
        // the one page turn that goes out is the first reader's next
        first.findViewById(R.id.reader_btn_next).performClick();
        awaitTitle(first, "Night Flight");
        assertEquals(1, server.log(TURN).size());
    }

    @Test
    public void aLockedChapterOpensOnceTheVideosReachTheLockersCount() {
        CartoonChapterActivity reader = openReader("c1", 1);
        // From the second chapter, next reaches a locked chapter. The unlock dialog shows and the
        // title stays on the current chapter.
        reader.findViewById(R.id.reader_btn_next).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog, 10000);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Map", title(reader));

        String user = CartoonDetailsTest.user();
        int videos = 0;
        // Each round taps unlock, completes a video and waits for the server's count to reach the
        // number of videos so far. The loop ends once lockerOpen reports the locker as open.
        while (!BookRoutes.lockerOpen(server, user, "c1", "1")) {
            assertTrue(unlock.isShowing());
            unlock.findViewById(R.id.dialog_book_unlock).performClick();
            TestSupport.watchVideo();
            final int watched = ++videos;
            // the server logs a request before it counts it: wait for the count
            TestSupport.idleUntil(() -> server.state.count(user, "locker_1_c1") == watched, 10000);
        }
        assertEquals("the cartoon locker's config_num", 3, videos);
        // Once the locker opens, the dialog closes and the locked chapter loads.
        TestSupport.idleUntil(() -> !unlock.isShowing(), 10000);
        awaitTitle(reader, "The Storm");
    }
}
