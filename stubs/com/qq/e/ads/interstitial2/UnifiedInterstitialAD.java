// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.AdError;

import standin.AdActivity;
import standin.AdView;
import standin.Started;
import standin.Ui;

/** An interstitial: load (receive, render), then shown once in the SDK's own ad activity. */
public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = Started.refusal(Started.GDT, posId);
                if (refusal != null) {
                    listener.onNoAD(new AdError(Started.GDT_ERROR, refusal));
                    return;
                }
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    /** Opened and exposure, then on close: closed. */
    public void show(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        AdActivity.show(activity, ADActivity.class, new AdActivity.Session(AdView.TENCENT, "GDT interstitial ad") {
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
        });
    }
}
