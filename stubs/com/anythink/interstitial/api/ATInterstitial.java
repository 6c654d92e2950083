// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;
import standin.Load;
import standin.Started;

/** An interstitial: load, then shown once in the mediated network's ad activity. */
public class ATInterstitial extends FullScreenAd {

    private final String placementId;
    private ATInterstitialListener listener;
    private final ATAdInfo info = new ATAdInfo(Started.toponNetworkFirm());
    private boolean loaded;

    public ATInterstitial(Context context, String placementId) {
        super(GenerateProxyActivity.class, AdView.TOPON, "TopOn interstitial ad");
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Load(Started.TOPON, placementId) {
            @Override
            protected void refuse(String refusal) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(new AdError(Started.TOPON_ERROR, refusal));
                }
            }

            @Override
            protected void deliver() {
                loaded = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }
        }.post();
    }

    /** Show and video start, then on close: video end, close. An ad not loaded fails to play. */
    public void show(Activity activity) {
        if (isShown() || activity == null) {
            return;
        }
        if (!loaded) {
            if (listener != null) {
                listener.onInterstitialAdVideoError(new AdError(Started.TOPON_ERROR, "ad is not ready"));
            }
            return;
        }
        start(activity);
    }

    @Override
    protected void onShow() {
        if (listener != null) {
            listener.onInterstitialAdShow(info);
        }
        if (listener != null) {
            listener.onInterstitialAdVideoStart(info);
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onInterstitialAdClicked(info);
        }
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onInterstitialAdVideoEnd(info);
        }
        if (listener != null) {
            listener.onInterstitialAdClose(info);
        }
    }
}
