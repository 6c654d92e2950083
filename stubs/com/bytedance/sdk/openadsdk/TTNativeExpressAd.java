// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.pangle.activity.GenerateProxyActivity;

import standin.AdView;
import standin.FullScreenAd;
import standin.Ui;

/**
 * An express ad (feed, banner or interaction). render() answers with onRenderSuccess; its view
 * reports show when on screen. An interaction ad shows in the SDK's own ad activity and is
 * dismissed when that closes.
 */
public class TTNativeExpressAd {

    private final Context context;
    private final float width;
    private final float height;
    private AdInteractionListener listener;
    private final Interaction interaction = new Interaction();
    private AdView view;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering always succeeds here; onRenderFail, which the SDK calls when a render fails, is
     * never used.
     */
    public void render() {
        final View adView = getExpressAdView();
        Ui.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(adView, width, height);
                }
            }
        });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new AdView(context, AdView.PANGLE, "Pangle express ad");
            view.setOnShown(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(view, TTSplashAd.INTERACTION_TYPE);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(view, TTSplashAd.INTERACTION_TYPE);
                    }
                }
            });
        }
        return view;
    }

    /** Show, then on close: dismiss. */
    public void showInteractionExpressAd(Activity activity) {
        interaction.show(activity);
    }

    /** The interaction ad's window: show and click report the express view, its close dismisses. */
    private final class Interaction extends FullScreenAd {

        Interaction() {
            super(GenerateProxyActivity.class, AdView.PANGLE, "Pangle interstitial ad");
        }

        void show(Activity activity) {
            start(activity);
        }

        @Override
        protected void onShow() {
            if (listener != null) {
                listener.onAdShow(getExpressAdView(), TTSplashAd.INTERACTION_TYPE);
            }
        }

        @Override
        protected void onClick() {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), TTSplashAd.INTERACTION_TYPE);
            }
        }

        @Override
        protected void onClose() {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    }
}
