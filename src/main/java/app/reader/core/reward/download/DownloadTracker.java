package app.reader.core.reward.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.AppInfo;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.reward.ui.RewardTaskStatusActivity;

import java.io.File;

/**
 * The app download a clicked reward ad started (TopOn networks): its state, file and package,
 * and the pending reward task built on it (watch the ad, install the app, use it), which
 * RewardTaskStatusActivity walks through.
 * Download states: -1 the clicked ad was no download, 1 downloading (or paused/failed),
 * 2 downloaded, 3 installed, 4 installed without a known file.
 */
public class DownloadTracker {

    /**
     * Keys of the ad source that clicks on the GDT (firm 8) and Kuaishou (firm 28) networks count
     * as.
     */
    public static final String KEY_FIRM_8 = "firm_8";
    public static final String KEY_FIRM_28 = "firm_28";
    /**
     * Request code of the reward task screen.
     */
    public static final int REQUEST_TASK = 100;

    /**
     * Double-checked singleton. Only the firm keys are kept in preferences; all other state lives
     * in memory and is lost with the process.
     */
    public static volatile DownloadTracker instance;

    public int downloadState = -1;
    public boolean downloadActive;
    public boolean clickTimedOut;
    public String adSource;
    public String fileName;
    public File resolvedFile;
    public String packageName;

    public static DownloadTracker getInstance() {
        if (instance == null) {
            synchronized (DownloadTracker.class) {
                if (instance == null) {
                    instance = new DownloadTracker();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        // A private preferences file that holds only the firm keys.
        return BookApplication.getInstance().getContext().getSharedPreferences("download_tracker", Context.MODE_PRIVATE);
    }

    public String getConfig(String key, String def) {
        return getPrefs().getString(key, def);
    }

    /**
     * The ad source a network's ad counts as: "3" GDT (firm 8), "5" Kuaishou (firm 28), else "8".
     */
    public String getAdType(int firmId) {
        // Only firms 8 and 28 read a stored source, and the defaults apply until a click stores
        // one. Every other firm is "8".
        if (firmId == 8) {
            return getConfig(KEY_FIRM_8, "3");
        } else if (firmId == 28) {
            return getConfig(KEY_FIRM_28, "5");
        }
        return "8";
    }

    /**
     * A GDT ad was clicked: its download counts for this ad source.
     */
    public void setFirm8Config(String source) {
        // apply() writes in the background. adSource is set at once, so getDownloadedFile matches
        // the new source right away.
        getPrefs().edit().putString(KEY_FIRM_8, source).apply();
        this.adSource = source;
    }

    /**
     * A Kuaishou ad was clicked: its download counts for this ad source.
     */
    public void setFirm28Config(String source) {
        getPrefs().edit().putString(KEY_FIRM_28, source).apply();
        this.adSource = source;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int state) {
        this.downloadState = state;
    }

    public void setDownloadActive(boolean active) {
        this.downloadActive = active;
    }

    /**
     * Set 20 s after an ad click; with no download behind it, the click alone fulfils the task.
     */
    public boolean isClickTimedOut() {
        return clickTimedOut;
    }

    public void setClickTimedOut(boolean timedOut) {
        this.clickTimedOut = timedOut;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The downloaded file of that name: the path itself when absolute, else in the app's
     * download folders; null when none exists.
     */
    public File resolveFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(name);
        // An absolute path is taken as it is and never searched in the folders.
        if (file.isAbsolute()) {
            return file.exists() ? file : null;
        }
        Context context = BookApplication.getInstance().getContext();
        // The folders are searched in order: external download, external cache, internal files,
        // internal cache, and the first hit wins. External folders are null when storage is
        // unavailable.
        File[] dirs = {context.getExternalFilesDir("download"), context.getExternalCacheDir(), context.getFilesDir(), context.getCacheDir()};
        for (File dir : dirs) {
            if (dir != null && new File(dir, name).exists()) {
                return new File(dir, name);
            }
        }
        return null;
    }

    public void setResolvedFile(File file) {
        this.resolvedFile = file;
    }

    /**
     * The downloaded app file of the ad from that source, null when there is none.
     */
    public File getDownloadedFile(String source) {
        // The file must still exist and belong to the same ad source; a null source never matches.
        if (resolvedFile == null || !resolvedFile.exists() || source == null || !source.equals(adSource)) {
            return null;
        }
        return resolvedFile;
    }

    /**
     * The package of the installed ad app, null until it is installed.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * A package was installed while an ad download was underway: that is the ad's app.
     */
    public void onAppInstalled(String pkg) {
        // An install is counted only while a download is active; an empty package name is ignored.
        if (downloadActive && !TextUtils.isEmpty(pkg)) {
            this.packageName = pkg;
            this.downloadState = 3;
        }
    }

    /**
     * The task is done: everything is forgotten.
     */
    public void reset() {
        // Every field goes back to its initial value; the firm keys in preferences are kept.
        downloadState = -1;
        downloadActive = false;
        clickTimedOut = false;
        adSource = null;
        fileName = null;
        resolvedFile = null;
        packageName = null;
    }

    /**
     * An ad app download started and its task is not done.
     */
    public boolean hasPending() {
        // Both conditions are needed: an active download whose state is still -1 (no download) is
        // not pending.
        return downloadActive && downloadState != -1;
    }

    /**
     * Same as hasPending.
     */
    public boolean isPending() {
        return hasPending();
    }

    public boolean shouldShow() {
        return hasPending();
    }

    /**
     * Opens the reward task screen on the pending download, from the activity on top.
     */
    public void resumePending() {
        Activity activity = BookApplication.getInstance().getTempActivity();
        // There is nothing to open from when no activity lives or the top one is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, RewardTaskStatusActivity.class);
        intent.putExtra("adSource", adSource);
        // The state is passed as a string extra under "position".
        intent.putExtra("position", String.valueOf(downloadState));
        intent.putExtra("title", AppInfo.getInstance().getAppName());
        // The answer comes back to this activity's onActivityResult under REQUEST_TASK (100).
        activity.startActivityForResult(intent, REQUEST_TASK);
    }

    /**
     * Same as resumePending.
     */
    public void showPending() {
        resumePending();
    }

    public void resume() {
        resumePending();
    }

    public void show() {
        resumePending();
    }
}
