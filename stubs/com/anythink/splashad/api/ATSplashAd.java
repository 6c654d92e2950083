// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdView;
import standin.SplashRun;
import standin.Load;
import standin.Started;

/** A splash: loadAd() answers loaded (never timed out here); show() puts it into the container. */
public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private final ATAdInfo info = new ATAdInfo(Started.toponNetworkFirm());
    private boolean shown;

    private final SplashRun run = new SplashRun() {
        @Override
        protected void onShow() {
            listener.onAdShow(info);
        }

        @Override
        protected void onClick() {
            listener.onAdClick(info);
        }

        @Override
        protected void onSkip() {
            listener.onAdDismiss(info, null);
        }

        @Override
        protected void onTimeOver() {
            listener.onAdDismiss(info, null);
        }
    };

    /** defaultAdSourceConfig: the fallback source setting; the stand-in needs none. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Load(Started.TOPON, placementId) {
            @Override
            protected void refuse(String refusal) {
                listener.onNoAdError(new AdError(Started.TOPON_ERROR, refusal));
            }

            @Override
            protected void deliver() {
                listener.onAdLoaded(false);
            }
        }.post();
    }

    public void show(Activity activity, ViewGroup container) {
        if (shown || container == null) {
            return;
        }
        shown = true;
        container.addView(run.view(activity != null ? activity : container.getContext(), AdView.TOPON, "TopOn splash ad"));
    }
}
