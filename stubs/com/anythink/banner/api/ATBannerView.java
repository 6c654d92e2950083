// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdView;
import standin.Load;
import standin.Started;

/** A banner: loadAd() fills it with a plain ad view; show when on screen, close on its control. */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Load() {
            /** The placement id as set when the load is answered. */
            @Override
            protected String refusal() {
                return Started.refusal(Started.TOPON, placementId);
            }

            @Override
            protected void refuse(String refusal) {
                if (listener != null) {
                    listener.onBannerFailed(new AdError(Started.TOPON_ERROR, refusal));
                }
            }

            @Override
            protected void deliver() {
                fill();
                if (listener != null) {
                    listener.onBannerLoaded();
                }
            }
        }.post();
    }

    private void fill() {
        final ATAdInfo info = new ATAdInfo(Started.toponNetworkFirm());
        removeAllViews();
        AdView view = new AdView(getContext(), AdView.TOPON, "TopOn banner ad");
        view.addControl("×", new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (listener != null) {
                    listener.onBannerClose(info);
                }
            }
        });
        view.setOnShown(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerShow(info);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(info);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
