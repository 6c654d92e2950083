// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import java.util.List;

import standin.Load;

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

    /** A load for the scene: refused (see refusal(scene)), else as many ads as the scene asks, at least one. */
    private abstract static class SceneLoad<T> extends Load.Ads<T> {
        private final KsScene scene;

        SceneLoad(KsScene scene) {
            this.scene = scene;
        }

        @Override
        protected String refusal() {
            return KsLoadManager.refusal(scene);
        }

        @Override
        protected int count() {
            // Always the asked count here; the SDK may return fewer ads, or answer onError when
            // none fill.
            return scene.adNum;
        }
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        new Load() {
            @Override
            protected String refusal() {
                return KsLoadManager.refusal(scene);
            }

            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_ID, refusal);
            }

            @Override
            protected void deliver() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        }.post();
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        new SceneLoad<KsFeedAd>(scene) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_ID, refusal);
            }

            @Override
            protected KsFeedAd make() {
                return new KsFeedAd();
            }

            @Override
            protected void deliver(List<KsFeedAd> ads) {
                listener.onFeedAdLoad(ads);
            }
        }.post();
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        new SceneLoad<KsInterstitialAd>(scene) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_ID, refusal);
            }

            @Override
            protected KsInterstitialAd make() {
                return new KsInterstitialAd();
            }

            @Override
            protected void deliver(List<KsInterstitialAd> ads) {
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            }
        }.post();
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        new SceneLoad<KsRewardVideoAd>(scene) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_ID, refusal);
            }

            @Override
            protected KsRewardVideoAd make() {
                return new KsRewardVideoAd();
            }

            @Override
            protected void deliver(List<KsRewardVideoAd> ads) {
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        }.post();
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        new SceneLoad<KsFullScreenVideoAd>(scene) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_ID, refusal);
            }

            @Override
            protected KsFullScreenVideoAd make() {
                return new KsFullScreenVideoAd();
            }

            @Override
            protected void deliver(List<KsFullScreenVideoAd> ads) {
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        }.post();
    }
}
