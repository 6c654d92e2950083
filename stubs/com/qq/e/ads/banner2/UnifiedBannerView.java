// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdView;
import standin.Load;
import standin.Started;

/** A banner: loadAD() fills it with a plain ad view (receive), exposure when on screen. */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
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
                removeAllViews();
                AdView view = new AdView(getContext(), AdView.TENCENT, "GDT banner ad");
                view.setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                listener.onADReceive();
            }
        }.post();
    }
}
