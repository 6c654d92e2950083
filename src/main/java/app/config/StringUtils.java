package app.config;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.books.ui.IndexBooksFragment;
import app.info.AppConfigCache;
import app.user.ui.UserFragment;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.main.entity.ApkConfig;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.entity.MainTab;
import com.bririlin.browser.main.entity.TabTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers around the app config (tabs, start mode, channel) and small text/number/view
 * helpers.
 */
public class StringUtils {

    public static volatile StringUtils instance;

    /**
     * Two back presses within this time leave the app.
     */
    public static final long EXIT_INTERVAL = 2000;
    public long lastBackTime;

    public static StringUtils getInstance() {
        if (instance == null) {
            synchronized (StringUtils.class) {
                if (instance == null) {
                    instance = new StringUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The applied config, else the saved one (never null).
     */
    public AppConfig getConfig() {
        AppConfig config = AppConfigCache.getInstance().getConfig();
        if (config == null) {
            // Applying the saved config here also hands its parts on and starts the SDKs, and
            // later calls find it in the cache.
            config = AppConfigStore.getInstance().loadConfig(BookApplication.getInstance().getContext());
            AppConfigCache.getInstance().applyConfig(config);
        }
        return config;
    }

    public AppConfig getAppConfig() {
        return getConfig();
    }

    /**
     * The channel config from the manifest meta-data (site_id, soft_id, node_id, node_url); null
     * when the build carries none.
     */
    public ApkConfig getApkConfig(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Without GET_META_DATA, metaData is always null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // site_id marks a channel build; without it the other keys are not read.
            if (info.metaData == null || info.metaData.get("site_id") == null) {
                return null;
            }
            ApkConfig config = new ApkConfig();
            // String.valueOf because a meta-data value may come back as a number rather than a
            // string.
            config.site_id = String.valueOf(info.metaData.get("site_id"));
            config.soft_id = info.metaData.get("soft_id") == null ? null : String.valueOf(info.metaData.get("soft_id"));
            config.node_id = info.metaData.get("node_id") == null ? null : String.valueOf(info.metaData.get("node_id"));
            config.node_url = info.metaData.get("node_url") == null ? null : String.valueOf(info.metaData.get("node_url"));
            return config;
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BookApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The main tabs of the config (main_content), empty when it has none.
     */
    public List<TabTarget> getTabTargets() {
        List<TabTarget> targets = getConfig().getMain_content();
        return targets != null ? targets : new ArrayList<TabTarget>();
    }

    /**
     * Builds one page per known target_id ("1" home, "2" books, "3" cartoons, "4" user) and its
     * tab; unknown ids are skipped. The callback runs at once.
     */
    public void loadTabs(List<TabTarget> targets, TabCallback callback) {
        // fragments and tabs stay parallel: a tab's index is fragments.size() before its fragment
        // is added, so targets "1", "9", "4" give tabs 0 and 1 with "9" skipped.
        List<Fragment> fragments = new ArrayList<>();
        List<MainTab> tabs = new ArrayList<>();
        if (targets != null) {
            for (TabTarget target : targets) {
                Fragment fragment;
                if ("1".equals(target.getTarget_id())) {
                    fragment = new app.index.ui.IndexFragment();
                } else if ("2".equals(target.getTarget_id())) {
                    fragment = new IndexBooksFragment();
                } else if ("3".equals(target.getTarget_id())) {
                    fragment = new app.cartoon.index.IndexFragment();
                } else if ("4".equals(target.getTarget_id())) {
                    // The user page is told the index it is about to get.
                    fragment = new UserFragment(fragments.size(), target.getText());
                } else {
                    continue;
                }
                tabs.add(new MainTab(target.getText(), target.getTarget_id(), target.getIcon(), target.getIcon_check(), fragments.size()));
                fragments.add(fragment);
            }
        }
        if (callback != null) {
            callback.onTabsLoaded(fragments, tabs);
        }
    }

    /**
     * The configured start tab (tab_position), 0 when missing, not a number or past the tabs.
     */
    public int getDefaultPosition() {
        int position = parseIntOr(getConfig().getTab_position(), 0);
        // Checked against the count of configured targets, which also counts ids loadTabs skips.
        if (position < 0 || position >= getTabTargets().size()) {
            return 0;
        }
        return position;
    }

    /**
     * True on the second back press within EXIT_INTERVAL; the first one shows the tip, if any.
     */
    public boolean confirmExit(String tip) {
        // elapsedRealtime keeps counting regardless of wall clock changes, so the interval cannot
        // go negative or jump.
        long now = SystemClock.elapsedRealtime();
        // lastBackTime 0 means no press is pending, so a first press never counts as the second;
        // clearing it after an exit makes a third press start over.
        if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(BookApplication.getInstance().getContext(), tip, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * A configured game_url opens the app as the full-screen game.
     */
    public boolean isFullGameMode() {
        return !TextUtils.isEmpty(getConfig().getGame_url());
    }

    /**
     * Depth first; stops at the first entry that cannot be deleted and leaves the rest in place. A
     * missing dir gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            // A null listing is treated as empty, so the directory delete below decides the
            // result.
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * HTML markup (e.g. font colours) as styled text; null gives an empty text.
     */
    public CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        // FROM_HTML_MODE_LEGACY matches what the one-argument form does on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    public int toInt(String value) {
        return parseIntOr(value, 0);
    }

    public int parseIntOr(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Surrounding spaces are ignored: " 12 " gives 12.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double parseDouble(String value, double def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A delay given in seconds (e.g. "1.5") as milliseconds; 0 when missing or not a number.
     */
    public int parseDelay(String seconds) {
        // "1.5" gives 1500; the cast truncates toward zero, and "abc" gives 0.
        return (int) (parseDouble(seconds, 0) * 1000);
    }

    /**
     * An SDK error code text as a number, 0 when it is not one.
     */
    public int mapErrorCode(String code) {
        return parseIntOr(code, 0);
    }

    /**
     * A read/follow count for display: from 10000 on, with the unit, "12345" gives "1.2万".
     */
    public String formatCount(String count, boolean withUnit) {
        // Fractions are dropped: "12345.9" gives 12345, and with the unit 12345 / 10000.0 = 1.2345
        // prints as "1.2万". String.format uses the default locale, so the decimal mark can differ.
        long value = (long) parseDouble(count, 0);
        if (withUnit && value >= 10000) {
            return String.format("%.1f万", value / 10000.0);
        }
        return String.valueOf(value);
    }

    /**
     * The id of the chapter after index, "" when there is none.
     */
    public String getNextChapterId(List<CartoonChapterInfo> chapters, int index) {
        // The last index, a negative index or a null next entry all give "".
        if (chapters == null || index < 0 || index + 1 >= chapters.size() || chapters.get(index + 1) == null) {
            return "";
        }
        return chapters.get(index + 1).getId();
    }

    /**
     * The position of the chapter with this id, -1 when it is not in the list.
     */
    public int indexOfChapter(List<CartoonChapterInfo> chapters, String chapterId) {
        if (chapters != null && chapterId != null) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i) != null && chapterId.equals(chapters.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A background that fades from the cover's average colour down to white.
     */
    public GradientDrawable createGradient(Bitmap bitmap) {
        int color = Color.LTGRAY;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Filtering down to one pixel gives roughly the average colour of the cover.
            Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
            // Alpha is forced opaque so a transparent cover still gives a solid top colour.
            color = pixel.getPixel(0, 0) | 0xFF000000;
        }
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, Color.WHITE});
    }

    /**
     * Keeps margin pixels free on the left and right of the dialog's window.
     */
    public void setDialogMargin(Dialog dialog, int margin) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width shrinks by margin in all, so a centred window keeps margin/2 per side: 1080 -
        // 80 = 1000.
        params.width = DisplayUtils.getInstance().getScreenWidth() - margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public void setRoundCorner(Dialog dialog, int margin) {
        setDialogMargin(dialog, margin);
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface TabCallback {
        void onTabsLoaded(List<Fragment> fragments, List<MainTab> tabs);
    }
}
