// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.proxy.BaseProxyActivity;

import standin.AdView;
import standin.FullScreenAd;

/** An interstitial, shown once in the SDK's own ad activity. */
public class KsInterstitialAd extends FullScreenAd {

    private AdInteractionListener listener;

    KsInterstitialAd() {
        super(BaseProxyActivity.class, AdView.KUAISHOU, "Kuaishou interstitial ad");
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show and play start, then on close: play end, closed, page dismiss. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        start(activity);
    }

    @Override
    protected void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    protected void onClose() {
        // Every close reports a full play here; the SDK reports a skip with onSkippedAd instead.
        if (listener != null) {
            listener.onVideoPlayEnd();
        }
        if (listener != null) {
            listener.onAdClosed();
        }
        if (listener != null) {
            listener.onPageDismiss();
        }
    }
}
