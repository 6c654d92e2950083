/*
 * Drives the first apps page of the home tab with Robolectric against the local API server. setUp
 * applies the server's config, logs in as guest and clears the FileProvider root cache, using
 * helpers shared with HomeTabTest. firstPage then builds the main screen and waits for the page's
 * first list. The helpers below force a layout pass so list rows exist, and they reach the refresh
 * listener by reflection to simulate a pull. Route overrides are undone by registering the app
 * routes again, so later steps and tests get the normal answers.
 */
package home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bririlin.browser.main.entity.AppConfig;
import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import app.base.TabPagerAdapter;
import app.installer.ApkInstaller;
import app.index.ui.AppsFragment;
import app.info.AppConfigCache;
import server.ApiServer;
import server.AppRoutes;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitFor;

/** Apps page (the home tab's first page): list, refresh, change batch, empty / error, download / install / open. */
@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(ApiServer.data("config"), AppConfig.class));
        HomeTabTest.login();
        HomeTabTest.freshFileProvider();
    }

    static AppsFragment firstPage() {
        // The home tab's pager adapter keeps its pages in order, so index 0 is the first apps
        // page. Waiting for non-empty data means the first list request has returned before a test
        // looks at it.
        AppsFragment page = (AppsFragment) ((TabPagerAdapter) HomeTabTest.homeTab().viewPager.getAdapter()).fragments.get(0);
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() > 0, 10000);
        return page;
    }

    static TextView button(AppsFragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Measuring and laying out the list at a fixed 1080 by 1920 binds its visible rows, which
        // findViewHolderForAdapterPosition needs in order to return a holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_button);
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling that
        // listener's onRefresh after setRefreshing(true) triggers what a pull gesture would, with
        // no touch events needed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listChangeBatchAndRefresh() throws Exception {
        AppsFragment page = firstPage();
        // The first batch has 10 apps and a footer. A footer click loads batch 2, which has 2
        // apps. A refresh then returns to batch 1 with 10 apps, stops the spinner and keeps the
        // footer.
        assertEquals(10, page.appsAdapter.getData().size());
        assertEquals("阅读助手", page.appsAdapter.getData().get(0).getName());
        assertEquals(1, page.appsAdapter.getFooterLayoutCount());

        page.footerView.performClick();
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() == 2, 10000);
        assertEquals(2, page.pageIndex);
        assertEquals("词典", page.appsAdapter.getData().get(0).getName());

        pullToRefresh(page.refreshLayout);
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() == 10, 10000);
        assertEquals(1, page.pageIndex);
        assertFalse(page.refreshLayout.isRefreshing());
        assertEquals(1, page.appsAdapter.getFooterLayoutCount());
    }

    @Test
    public void changeBatchErrorStepsPageBackAndKeepsList() {
        AppsFragment page = firstPage();
        // Every request on the softList route now fails with 500, so the footer's request for
        // batch 2 errors. The page must step pageIndex back to 1 and keep showing its 10 apps.
        server.route("/api/cartoon/softList", r -> {
            throw new ApiServer.Fail(500, "busy");
        });
        try {
            page.footerView.performClick();
            TestSupport.idleUntil(() -> !page.presenter.isLoading(), 10000);
            assertEquals(1, page.pageIndex);
            assertEquals(10, page.appsAdapter.getData().size());
        } finally {
            // Registering the normal routes again in finally restores softList even when an
            // assertion above fails, so the retry below and later tests get real data.
            AppRoutes.register(server);
        }
        // the next tap asks for the same batch again
        page.footerView.performClick();
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() == 2, 10000);
        assertEquals(2, page.pageIndex);
    }

    @Test
    public void targetWithoutAppsShowsEmptyView() {
        // The page is hosted on its own for target 9, which yields no apps. Once the spinner is
        // gone, the empty view is shown and can be refreshed, no footer is added and pageIndex
        // stays at 1.
        AppsFragment page = TestSupport.host(new AppsFragment("9"));
        TestSupport.idleUntil(() -> page.emptyView.progressView.getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        assertTrue(page.emptyView.refreshable);
        assertEquals("an empty answer keeps the page", 1, page.pageIndex);
        assertEquals(0, page.appsAdapter.getFooterLayoutCount());
    }

    @Test
    public void apkFileIsNamedByItsUrl() {
        // With no download folder, getApkFile returns null. With a folder, the file sits in that
        // folder and its name is 32 lowercase hex digits plus .apk. The name is the same for the
        // same URL and different for another URL, and an empty URL gives an empty name.
        ApkInstaller installer = ApkInstaller.getInstance().setDownloadDir(null);
        assertNull("no folder, no file", installer.getApkFile("http://novels.example/apk/a.apk"));
        installer.setDownloadDir("/data/apks");
        File a = installer.getApkFile("http://novels.example/apk/a.apk");
        assertEquals("/data/apks", a.getParent());
        assertTrue(a.getName(), a.getName().matches("[0-9a-f]{32}\\.apk"));
        assertEquals(a, installer.getApkFile("http://novels.example/apk/a.apk"));
        assertNotEquals(a, installer.getApkFile("http://novels.example/apk/b.apk"));
        assertEquals("", installer.getApkFileName(""));
    }

    @Test
    public void appDownloadsInstallsThenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts no service by itself: the app-process download service is started here
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        AppsFragment page = firstPage();
        TextView button = button(page, 0);
        String url = page.appsAdapter.getData().get(0).getDownload_url();
        // Before the click the apk is not on disk, so the button starts a download rather than an
        // install.
        assertFalse(ApkInstaller.getInstance().isApkDownloaded(app, url));

        button.performClick();
        Intent[] install = {null};
        // The install intent is started only once the download has finished, so the test polls for
        // the next started activity and keeps the intent in a one-slot array.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed to the installer as a content URI from the app's FileProvider, and the
        // file on disk is an archive whose package name the package manager can read.
        assertTrue(install[0].getData().toString().startsWith("content://com.coefficient.whoever.ampere.LsFileProvider/"));
        assertTrue(ApkInstaller.getInstance().isApkDownloaded(app, url));
        File apk = ApkInstaller.getInstance().getApkFile(url);
        assertEquals("com.example.reader.helper", app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
        // blockComplete and completed both report the end: the second, within 500 ms, is dropped
        for (int i = 0; i < 5; i++) {
            // Five idle steps of 100 ms move the clock forward by 500 ms, giving a second
            // completion report time to start another install if it were not dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the package is installed and the list is rebound, the same row's button starts the
        // app's main activity instead of downloading.
        ComponentName main = TestSupport.installApp("com.example.reader.helper");
        page.appsAdapter.notifyDataSetChanged();
        TextView open = button(page, 0);
        open.performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
