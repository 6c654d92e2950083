// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;
import standin.Load;
import standin.Started;

/** A reward video: load, ready until shown, shown once in the mediated network's ad activity. */
public class ATRewardVideoAd extends FullScreenAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private final ATAdInfo info = new ATAdInfo(Started.TOPON_NETWORK_FIRM);
    private boolean loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        super(GenerateProxyActivity.class, AdView.TOPON, "TopOn reward video");
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Kept by no one: the stand-in's ads offer no app to download. */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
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
}
