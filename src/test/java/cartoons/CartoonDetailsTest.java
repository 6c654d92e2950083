/*
 * Opens the cartoon details screen for fixture c1 and checks follow, like and a chapter tap
 * against the server's per-user state. user() and readerIntent are shared with CartoonReaderTest,
 * which uses them to key server state and to get the reader's starting intent. Every test here
 * runs under config "none".
 */
package cartoons;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.cartoons.activity.CartoonChapterActivity;
import com.bririlin.browser.cartoons.activity.CartoonDetailsActivity;
import com.bririlin.browser.cartoons.entity.ChapterData;
import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.device.DeviceInfo;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;

/** Cartoon details as a cartoon tap opens them: details, follow, like, open a chapter in the reader. */
@RunWith(RobolectricTestRunner.class)
public class CartoonDetailsTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.applyConfig("none");
    }

    /** Who the server keeps the state for: the user id, else the device. */
    static String user() {
        String id = DeviceInfo.getInstance().getUserId();
        // An empty user id falls back to the IMEI, the same as a null one.
        return id != null && !id.isEmpty() ? id : DeviceInfo.getInstance().getImei();
    }

    /** The details screen as the cartoons tab starts it, once its details are shown. */
    static CartoonDetailsActivity openDetails(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailsActivity.class).putExtra("id", id);
        final CartoonDetailsActivity details = Robolectric.buildActivity(CartoonDetailsActivity.class, intent).setup().get();
        // The details count as shown once the chapter adapter holds any data.
        TestSupport.idleUntil(() -> details.chaptersAdapter.getData().size() > 0, 10000);
        return details;
    }

    /** Taps a chapter row of the details list. */
    static void tapChapter(CartoonDetailsActivity details, int position) {
        RecyclerView chapters = details.findViewById(R.id.details_chapters);
        // Holders exist only after layout, so the list is laid out at 1000 by 2000 px before the
        // row is looked up.
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1000, 2000);
        chapters.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The reader as a chapter tap on the details opens it. */
    static Intent readerIntent(String id, int position) {
        // Each call builds a new details activity and triggers its load, so every reader opened
        // this way comes with its own details screen.
        CartoonDetailsActivity details = openDetails(id);
        tapChapter(details, position);
        return TestSupport.nextStarted();
    }

    @Test
    public void detailsFollowLikeAndOpenAChapter() {
        final CartoonDetailsActivity details = openDetails("c1");
        assertEquals("Harbor Lights", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        assertEquals(4, details.chaptersAdapter.getData().size());
        String user = user();

        // The follow button becomes selected once the server has stored "1" under follow_c1 for
        // this user.
        details.findViewById(R.id.cartoon_btn_follow).performClick();
        TestSupport.idleUntil(() -> details.findViewById(R.id.cartoon_btn_follow).isSelected(), 10000);
        assertEquals("1", server.state.get(user, "follow_c1"));

        details.findViewById(R.id.cartoon_btn_like).performClick();
        TestSupport.idleUntil(() -> details.findViewById(R.id.cartoon_btn_like).isSelected(), 10000);
        // One tap adds exactly one like to c1's count.
        assertEquals(1, server.state.count("", "likes_c1"));

        // Row 1 is the second chapter, c1_2. Its content extra is ChapterData JSON with three
        // pages, and the tap stores c1_2 as this user's read record.
        tapChapter(details, 1);
        Intent reader = TestSupport.nextStarted();
        assertEquals(CartoonChapterActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("c1_2", reader.getStringExtra("chapter_id"));
        assertEquals(3, new Gson().fromJson(reader.getStringExtra("content"), ChapterData.class).getList().size());
        assertEquals("c1_2", server.state.get(user, "record_c1"));
    }
}
