// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.proxy.BaseProxyActivity;

import standin.AdView;
import standin.FullScreenAd;

/** A reward video, shown once in the SDK's own ad activity. */
public class KsRewardVideoAd extends FullScreenAd {

    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
        super(BaseProxyActivity.class, AdView.KUAISHOU, "Kuaishou reward video");
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onVideoSkipToEnd(long playDuration);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Play start, then on close: reward verify, play end, page dismiss. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        start(activity);
    }

    @Override
    protected void onShow() {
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
        // Every close rewards here, watched or not; the SDK rewards only after enough of the video
        // plays.
        if (listener != null) {
            listener.onRewardVerify();
        }
        if (listener != null) {
            listener.onVideoPlayEnd();
        }
        if (listener != null) {
            listener.onPageDismiss();
        }
    }
}
