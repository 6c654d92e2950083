/*
 * Binds a list of apps and acts on their buttons. convert picks each button's text from the
 * progress map first, then the installed state, then a downloaded APK. A tap goes to openApp,
 * which launches, installs or downloads, in that order. The adapter is its own download listener:
 * each callback goes through setProgress onto the main thread, updates the map and rebinds the
 * list.
 */
package com.bririlin.browser.application.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdStrings;
import app.config.ImageLoader;
import app.config.ToastUtils;
import app.installer.ApkInstaller;
import app.sdk.core.common.listener.ApkDownloadListener;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.application.entity.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apps of one tab. Each item's button opens the app when installed, installs its downloaded APK,
 * or downloads it through ApkInstaller (showing the progress, installing when done).
 */
public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> implements ApkDownloadListener {

    /**
     * Percent per download url. An entry exists only while a download reports progress, and it is
     * read and written on the main thread through handler.
     */
    public final Map<String, Integer> progress = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppsAdapter(@Nullable List<App> data) {
        super(R.layout.item_app, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final App item) {
        ImageLoader.getInstance().loadImage(helper.getView(R.id.app_icon), item.getIcon());
        helper.setText(R.id.app_name, item.getName());
        helper.setText(R.id.app_describe, item.getDescribe());
        TextView button = helper.getView(R.id.app_button);
        Context context = helper.itemView.getContext();
        // A running download wins over the other states: after onTick(42, url) the row shows the
        // home_app_progress text filled with 42.
        Integer percent = progress.get(item.getDownload_url());
        if (percent != null) {
            button.setText(context.getString(R.string.home_app_progress, percent));
        } else if (ApkInstaller.getInstance().isAppInstalled(context, item.getPackage_name())) {
            button.setText(AdStrings.getInstance().getStrings().getDownload_open());
        } else if (ApkInstaller.getInstance().setDownloadDir(getDownloadDir(context)).isApkDownloaded(context, item.getDownload_url())) {
            button.setText(AdStrings.getInstance().getStrings().getDownload_install());
        } else {
            button.setText(AdStrings.getInstance().getStrings().getDownload_now());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the download runs starts nothing.
                if (!progress.containsKey(item.getDownload_url())) {
                    // Passing this makes the adapter the installer's listener when a download
                    // starts.
                    openApp(v.getContext(), item.getPackage_name(), item.getDownload_url(), AppsAdapter.this);
                }
            }
        });
    }

    public static String getDownloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files folder is used instead.
        File dir = context.getExternalFilesDir("download");
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Opens an installed app, else installs its downloaded file, else downloads it; listener (if
     * any) then gets the download's progress.
     */
    public static void openApp(Context context, String packageName, String url, @Nullable ApkDownloadListener listener) {
        ApkInstaller installer = ApkInstaller.getInstance();
        if (installer.isAppInstalled(context, packageName)) {
            installer.launchApp(context, packageName);
        } else if (installer.setDownloadDir(getDownloadDir(context)).isApkDownloaded(context, url)) {
            installer.installApk(context, installer.getApkFile(url));
        } else {
            // With a null listener, the installer's listener is left as it was.
            if (listener != null) {
                installer.setListener(listener);
            }
            installer.downloadApk(url, getDownloadDir(context));
        }
    }

    public void setProgress(final String url, final Integer percent) {
        // blockComplete calls back on the download thread, so the list is updated on the main one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // null ends the row's download state, so convert falls back to the installed and
                // downloaded checks.
                if (percent == null) {
                    progress.remove(url);
                } else {
                    progress.put(url, percent);
                }
                // Every update rebinds the whole list, not only the row for url.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onConnected(int percent, String url) {
        setProgress(url, percent);
    }

    @Override
    public void onPending(int percent, String url) {
        setProgress(url, percent);
    }

    @Override
    public void onTick(int percent, String url) {
        setProgress(url, percent);
    }

    @Override
    public void onPaused(String url) {
        // A pause clears the entry, so a later tap goes through openApp again.
        setProgress(url, null);
    }

    @Override
    public void onError(int code, String msg, String url) {
        setProgress(url, null);
        ToastUtils.show(msg);
    }

    @Override
    public void onComplete(File file, String url) {
        setProgress(url, null);
        // Installs with the application context. The next bind shows the install text while the
        // installer still finds the file and the app is not installed.
        ApkInstaller.getInstance().installApk(BookApplication.getInstance().getContext(), file);
    }
}
