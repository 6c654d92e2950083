// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.AdError;

import standin.AdView;
import standin.FullScreenAd;
import standin.Load;
import standin.Started;

/** An interstitial: load (receive, render), then shown once in the SDK's own ad activity. */
public class UnifiedInterstitialAD extends FullScreenAd {

    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(ADActivity.class, AdView.TENCENT, "GDT interstitial ad");
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Load(Started.GDT, posId) {
            @Override
            protected void refuse(String refusal) {
                listener.onNoAD(new AdError(Started.GDT_ERROR, refusal));
            }

            @Override
            protected void deliver() {
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        }.post();
    }

    /** Opened and exposure, then on close: closed. */
    public void show(Activity activity) {
        start(activity);
    }

    @Override
    protected void onShow() {
        listener.onADOpened();
        listener.onADExposure();
    }

    @Override
    protected void onClick() {
        listener.onADClicked();
    }

    @Override
    protected void onClose() {
        listener.onADClosed();
    }
}
