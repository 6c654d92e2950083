// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdView;
import standin.SplashRun;

/** A splash: its view shows, then ends by time over, or by skip. */
public class TTSplashAd {

    /** The interaction type passed with show and click (this stand-in: a plain landing page). */
    static final int INTERACTION_TYPE = 3;

    private final Context context;
    private AdInteractionListener listener;

    private final SplashRun run = new SplashRun() {
        @Override
        protected void onShow() {
            if (listener != null) {
                // Always type 3 here; the SDK passes each ad's own interaction type.
                listener.onAdShow(getSplashView(), INTERACTION_TYPE);
            }
        }

        @Override
        protected void onClick() {
            if (listener != null) {
                listener.onAdClicked(getSplashView(), INTERACTION_TYPE);
            }
        }

        @Override
        protected void onSkip() {
            if (listener != null) {
                listener.onAdSkip();
            }
        }

        @Override
        protected void onTimeOver() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return run.view(context, AdView.PANGLE, "Pangle splash ad");
    }
}
