// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;

/** A reward video, shown once in the SDK's own ad activity. */
public class TTRewardVideoAd extends FullScreenAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
        super(GenerateProxyActivity.class, AdView.PANGLE, "Pangle reward video");
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show, then on close: reward verify, video complete, close. */
    public void showRewardVideoAd(Activity activity) {
        start(activity);
    }

    @Override
    protected void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onClick() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            // Every close rewards 1 here, watched or not; the SDK rewards only once enough video
            // has played.
            listener.onRewardVerify(true, 1, "", 0, "");
        }
        if (listener != null) {
            listener.onVideoComplete();
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
