// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdActivity;
import standin.AdView;
import standin.Started;
import standin.Ui;

/** A reward video: load, ready until shown, shown once in the mediated network's ad activity. */
public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean loaded;
    private boolean shown;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Kept by no one: the stand-in's ads offer no app to download. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = Started.refusal(Started.TOPON, placementId);
                if (refusal != null) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(new AdError(Started.TOPON_ERROR, refusal));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return loaded && !shown;
    }

    /** Play start, then on close: reward, play end, closed. */
    public void show(Activity activity) {
        if (!isAdReady() || activity == null) {
            return;
        }
        shown = true;
        final ATAdInfo info = new ATAdInfo(Started.TOPON_NETWORK_FIRM);
        AdActivity.show(activity, GenerateProxyActivity.class, new AdActivity.Session(AdView.TOPON, "TopOn reward video") {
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
            }

            @Override
            protected void onClose() {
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
        });
    }
}
