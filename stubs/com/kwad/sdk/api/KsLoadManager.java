// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.Ui;

/**
 * The request side. Every load answers later on the main thread: the request result (the ad count)
 * and a list of ads, or onError(ERROR_NO_ID, ...) when the SDK has no app id or the scene no slot id.
 */
public class KsLoadManager {

    /** Load error of the stand-in: no app id (SDK not started) or no slot id. */
    static final int ERROR_NO_ID = 40003;

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onRequestResult(int adNumber);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onRequestResult(int adNumber);
    }

    /** The error message for a scene that cannot load, null when it can. */
    private static String refusal(KsScene scene) {
        if (!KsAdSDK.isStarted()) {
            return "sdk not started: no app id";
        }
        if (scene == null || scene.posId <= 0) {
            return "slot id is empty";
        }
        return null;
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.adNum);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(scene);
                if (refusal != null) {
                    listener.onError(ERROR_NO_ID, refusal);
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(scene);
                if (refusal != null) {
                    listener.onError(ERROR_NO_ID, refusal);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(scene);
                if (refusal != null) {
                    listener.onError(ERROR_NO_ID, refusal);
                    return;
                }
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsInterstitialAd());
                }
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(scene);
                if (refusal != null) {
                    listener.onError(ERROR_NO_ID, refusal);
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsRewardVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                String refusal = refusal(scene);
                if (refusal != null) {
                    listener.onError(ERROR_NO_ID, refusal);
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFullScreenVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }
}
