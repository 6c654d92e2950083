// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;
import standin.Load;
import standin.Started;
import standin.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A reward video: load, ready until shown, shown once in the mediated network's ad activity. It
 * advertises an app: a tap downloads that app from the backend, and its install is reported.
 */
public class ATRewardVideoAd extends FullScreenAd {

    private static final String AD_APP = "com.example.helper";
    private static final String AD_APP_NAME = "助手";
    private static final String AD_APP_URL = "http://novels.example/apk/" + AD_APP + ".apk";

    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAppDownloadListener downloadListener;
    private final ATAdInfo info = new ATAdInfo(Started.toponNetworkFirm());
    private boolean loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        super(GenerateProxyActivity.class, AdView.TOPON, "TopOn reward video");
        this.context = context.getApplicationContext();
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void load() {
        new Load(Started.TOPON, placementId) {
            @Override
            protected void refuse(String refusal) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(new AdError(Started.TOPON_ERROR, refusal));
                }
            }

            @Override
            protected void deliver() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        }.post();
    }

    public boolean isAdReady() {
        return loaded && !isShown();
    }

    /** Play start, then on close: reward, play end, closed. */
    public void show(Activity activity) {
        if (!isAdReady() || activity == null) {
            return;
        }
        start(activity);
    }

    @Override
    protected void onShow() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(info);
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onRewardedVideoAdPlayClicked(info);
        }
        if (downloadListener != null) {
            download(downloadListener);
        }
    }

    /** Downloads the advertised app into the download folder off the main thread, reporting on the main thread. */
    private void download(final ATAppDownloadListener l) {
        final File file = new File(context.getExternalFilesDir("download"), AD_APP + ".apk");
        final String name = file.getName();
        new Thread(() -> {
            long done = 0;
            Ui.post(() -> l.onDownloadStart(info, 0, 0, name, AD_APP_NAME));
            try (InputStream in = new URL(AD_APP_URL).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    final long now = done += n;
                    Ui.post(() -> l.onDownloadUpdate(info, 0, now, name, AD_APP_NAME));
                }
            } catch (IOException e) {
                final long failedAt = done;
                Ui.post(() -> l.onDownloadFail(info, 0, failedAt, name, AD_APP_NAME));
                return;
            }
            final long size = done;
            Ui.post(() -> {
                l.onDownloadFinish(info, size, name, AD_APP_NAME);
                awaitInstall(l);
            });
        }, "topon-download").start();
    }

    /** Reports the advertised app's install once the system announces its package. */
    private void awaitInstall(final ATAppDownloadListener l) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null && AD_APP.equals(intent.getData().getSchemeSpecificPart())) {
                    context.unregisterReceiver(this);
                    l.onInstalled(info, AD_APP, AD_APP_NAME);
                }
            }
        }, filter);
    }

    @Override
    protected void onClose() {
        // Every close grants the reward here, however early the ad is closed, unlike the SDK,
        // which rewards only once its reward condition is met.
        if (listener != null) {
            listener.onReward(info);
        }
        if (listener != null) {
            listener.onRewardedVideoAdPlayEnd(info);
        }
        if (listener != null) {
            listener.onRewardedVideoAdClosed(info);
        }
    }
}
