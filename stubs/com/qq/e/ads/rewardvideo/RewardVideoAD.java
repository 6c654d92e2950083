// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.AdActivity;
import standin.AdView;
import standin.Started;
import standin.Ui;

/** A reward video: load (load, video cached), then shown once in the SDK's own ad activity. */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = Started.refusal(Started.GDT, posId);
                if (refusal != null) {
                    listener.onError(new AdError(Started.GDT_ERROR, refusal));
                    return;
                }
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** Show and expose, then on close: reward, video complete, close. */
    public void showAD(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        AdActivity.show(activity, ADActivity.class, new AdActivity.Session(AdView.TENCENT, "GDT reward video") {
            @Override
            protected void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            protected void onClick() {
                listener.onADClick();
            }

            @Override
            protected void onClose() {
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }
}
