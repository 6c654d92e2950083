// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;

/** A full-screen video, shown once in the SDK's own ad activity. */
public class TTFullScreenVideoAd extends FullScreenAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
        super(GenerateProxyActivity.class, AdView.PANGLE, "Pangle full-screen video");
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show, then on close: video complete, close. */
    public void showFullScreenVideoAd(Activity activity) {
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
        // Every close reports completion here; onSkippedVideo, which the SDK calls on a skip,
        // never fires.
        if (listener != null) {
            listener.onVideoComplete();
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
