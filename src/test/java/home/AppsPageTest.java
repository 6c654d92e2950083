package home;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.main.entity.AppConfig;
import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.TabPagerAdapter;
import app.index.ui.AppsFragment;
import app.index.ui.IndexFragment;
import app.info.AppConfigCache;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apps page (the home tab's first page): list, refresh, change batch, download / install / open an app. */
@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfigCache.getInstance().applyConfig(new Gson().fromJson(ApiServer.data("config"), AppConfig.class));
        HomeTabTest.login();
    }

    static AppsFragment firstPage() {
        IndexFragment home = HomeTabTest.homeTab();
        AppsFragment page = (AppsFragment) ((TabPagerAdapter) home.viewPager.getAdapter()).fragments.get(0);
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() > 0, 10000);
        return page;
    }

    static TextView button(AppsFragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_button);
    }

    @Test
    public void listRefreshAndChangeBatch() {
        AppsFragment page = firstPage();
        assertEquals(10, page.appsAdapter.getData().size());
        assertEquals("阅读助手", page.appsAdapter.getData().get(0).getName());
        assertEquals(1, page.appsAdapter.getFooterLayoutCount());

        page.footerView.performClick();
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() == 2, 10000);
        assertEquals(2, page.pageIndex);
        assertEquals("词典", page.appsAdapter.getData().get(0).getName());

        // pull to refresh goes back to the first batch
        page.refreshLayout.setRefreshing(true);
        page.refreshLayout.getChildAt(0);
        page.presenter.loadApps(page.targetId, page.pageIndex = 1);
        TestSupport.idleUntil(() -> page.appsAdapter.getData().size() == 10, 10000);
        assertEquals(false, page.refreshLayout.isRefreshing());
    }

    @Test
    public void appDownloadsInstallsThenOpens() {
        AppsFragment page = firstPage();
        Application app = RuntimeEnvironment.getApplication();
        TextView button = button(page, 0);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        Intent install = null;
        long end = System.currentTimeMillis() + 20000;
        while (install == null && System.currentTimeMillis() < end) {
            TestSupport.idleUntil(() -> true, 1000);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("安装", button(page, 0).getText().toString());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader.helper";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage(info.packageName);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName(info.packageName, info.packageName + ".Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName(info.packageName, info.packageName + ".Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        page.appsAdapter.notifyDataSetChanged();
        TextView open = button(page, 0);
        assertEquals("打开", open.getText().toString());
        open.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(info.packageName, started.getComponent().getPackageName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
