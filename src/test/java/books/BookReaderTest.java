/*
 * Exercises the book reader, the more-chapters screen that an unlock dialog guards, and the
 * dialogs shown when leaving the reader. openReader builds the reader directly with the extras
 * that BookDetailsTest asserts for book 101's first chapter, without going through the details
 * screen. The deblocking progress and the recommendation depend on how many video reports the
 * server has logged before the reader opens, which watchedVideos sets up. The more-chapters test
 * reuses BookDetailsTest's openDetails and chapters, and the reader test reuses its events
 * recorder.
 */
package books;

import android.content.Intent;
import android.widget.TextView;

import com.bririlin.browser.books.activity.BookDetailsActivity;
import com.bririlin.browser.books.activity.BookMoreActivity;
import com.bririlin.browser.books.activity.BookTextActivity;
import com.coefficient.whoever.ampere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.data.device.DeviceInfo;
import book.dialog.ProgressDialog;
import book.dialog.RecommendDialog;
import book.dialog.UnlockDialog;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader, the more-chapters screen behind the book locker, and the deblocking dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("8");
    }

    /** The reader as the details start it on the first chapter of book 101. */
    static BookTextActivity openReader() {
        // These extras mirror a tap on book 101's first chapter, so the reader starts on chapter 1
        // with chapter 2 as its next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookTextActivity.class)
                .putExtra("content", "第1章正文。这是书101的第1章。").putExtra("book_id", "101")
                .putExtra("current_chapter_title", "第1章").putExtra("next_chapter_id", "10102")
                .putExtra("next_chapter_title", "第2章").putExtra("title", "山河远行");
        return Robolectric.buildActivity(BookTextActivity.class, intent).setup().get();
    }

    static String text(BookTextActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    @Test
    public void readerShowsTheChapterGoesOnAndUnlocksALockedOneWithAVideo() {
        final BookTextActivity reader = openReader();
        // The recorder is registered after the reader opens, so only notifications caused by
        // moving on are seen.
        final List<Object> events = BookDetailsTest.events();
        assertEquals("第1章正文。这是书101的第1章。", text(reader, R.id.text_content));
        assertEquals("第2章", text(reader, R.id.text_next_chapter));

        // Tapping next loads the following chapter from the server. The button then names the
        // chapter after it.
        reader.findViewById(R.id.text_next_chapter).performClick();
        TestSupport.idleUntil(() -> text(reader, R.id.text_content).contains("第2章"), 10000);
        assertEquals("第3章", text(reader, R.id.text_next_chapter));
        assertTrue("the details reload the read record", events.contains("c"));

        // Chapter 3 needs a video, so its content only arrives after watchVideo. The request count
        // of three covers both taps together, not each tap separately.
        reader.findViewById(R.id.text_next_chapter).performClick();
        TestSupport.watchVideo();
        TestSupport.idleUntil(() -> text(reader, R.id.text_content).contains("第3章"), 10000);
        assertEquals(3, server.log("/api/cartoon/next_chapter").size());
    }

    @Test
    public void moreChaptersOpenOnceTheVideosReachTheLockersCount() {
        final BookDetailsActivity details = BookDetailsTest.openDetails("101");
        details.findViewById(R.id.book_btn_more).performClick();
        Intent more = TestSupport.nextStarted();
        assertEquals(BookMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("山河远行", more.getStringExtra("title"));

        // Building the more screen shows the unlock dialog straight away, so the latest dialog is
        // taken right after setup.
        BookMoreActivity screen = Robolectric.buildActivity(BookMoreActivity.class, more).setup().get();
        final UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        // Each round taps unlock, completes a video and waits for a new chapter_more request. It
        // then pauses 300 ms of wall-clock time so that request's answer is handled before the
        // next isShowing check. The dialog stays up before each of the three rounds.
        for (int videos = 1; videos <= 3; videos++) {
            assertTrue("still locked before the locker's count", unlock.isShowing());
            final int checks = server.log("/api/cartoon/chapter_more").size();
            unlock.findViewById(R.id.dialog_book_unlock).performClick();
            TestSupport.watchVideo();
            TestSupport.idleUntil(() -> server.log("/api/cartoon/chapter_more").size() > checks, 10000);
            final long answered = System.currentTimeMillis() + 300;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
        }
        // After the third video the dialog closes, three add_video_num requests are logged, the
        // screen finishes, and book 101's chapter list grows from 4 rows to 6.
        TestSupport.idleUntil(() -> !unlock.isShowing(), 10000);
        assertEquals(3, server.log("/api/cartoon/add_video_num").size());
        assertTrue(screen.isFinishing());
        TestSupport.idleUntil(() -> BookDetailsTest.chapters(details).getAdapter().getItemCount() == 6, 10000);

        // With the locker open, tapping more again only makes a chapter_more check. The same 300
        // ms pause lets its answer be handled before asserting that no activity started.
        final int checks = server.log("/api/cartoon/chapter_more").size();
        details.findViewById(R.id.book_btn_more).performClick();
        TestSupport.idleUntil(() -> server.log("/api/cartoon/chapter_more").size() > checks, 10000);
        final long answered = System.currentTimeMillis() + 300;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
        assertNull("an open locker opens no more-chapters screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Reports n times with "1" through DeviceInfo, then waits until exactly n item_adv requests
     * are logged. Callers run it before opening the reader so the progress is read from that
     * count.
     */
    void watchedVideos(int n) {
        for (int i = 0; i < n; i++) DeviceInfo.getInstance().report("1", null);
        TestSupport.idleUntil(() -> server.log("/api/cartoon/item_adv").size() == n, 10000);
    }

    @Test
    public void leavingShowsTheDeblockingProgressAndAPlayedVideoAsksForMore() {
        watchedVideos(1);
        BookTextActivity reader = openReader();
        reader.onBackPressed();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 10000);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // One reported video reads 25.0%, which matches four videos for a full bar, as in the next
        // test. The first back press shows the dialog instead of finishing.
        assertEquals("25.0%", progress.progressText.getText().toString());
        assertFalse(reader.isFinishing());

        // Submitting the progress dialog starts an activity whose scene extra is "7".
        progress.findViewById(R.id.dialog_submit).performClick();
        Intent ad = TestSupport.nextStarted();
        assertEquals("7", ad.getStringExtra("scene"));
    }

    @Test
    public void completeProgressShowsTheRecommendedBook() {
        watchedVideos(4);
        BookTextActivity reader = openReader();
        reader.onBackPressed();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RecommendDialog, 10000);
        RecommendDialog recommend = (RecommendDialog) ShadowDialog.getLatestDialog();
        assertEquals("推荐好书", ((TextView) recommend.findViewById(R.id.view_title)).getText().toString());
        // The start button dismisses the dialog and leaves result at 1. After that, a second back
        // press finishes the reader.
        recommend.findViewById(R.id.dialog_start).performClick();
        assertFalse(recommend.isShowing());
        assertEquals(1, recommend.result);

        reader.onBackPressed();
        assertTrue("the second back leaves", reader.isFinishing());
    }
}
