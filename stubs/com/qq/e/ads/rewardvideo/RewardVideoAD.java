// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.AdView;
import standin.FullScreenAd;
import standin.Load;
import standin.Started;

/** A reward video: load (load, video cached), then shown once in the SDK's own ad activity. */
public class RewardVideoAD extends FullScreenAd {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(ADActivity.class, AdView.TENCENT, "GDT reward video");
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Load(Started.GDT, posId) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(new AdError(Started.GDT_ERROR, refusal));
            }

            @Override
            protected void deliver() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        }.post();
    }

    public boolean hasShown() {
        return isShown();
    }

    /** Show and expose, then on close: reward, video complete, close. */
    public void showAD(Activity activity) {
        start(activity);
    }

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
}
