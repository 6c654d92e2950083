/*
 * Loads splash, feed, interstitial, rewarded and full-screen ads through the KsAdSDK load manager
 * and forwards the SDK callbacks to the app's listener interfaces. Each load first checks that
 * AppConstants.quaternaryToken and the post id are set and that checkAllowed passes, reporting any
 * failure to the listener. The singleton keeps the current listener of each ad kind and, when a
 * load finishes while no listener is attached, keeps the loaded ad so that the next load of that
 * kind returns it without a new request. The release methods clear that state, and feed loads keep
 * nothing on the manager because each uses its own FeedLoader.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.bririlin.browser.BookApplication;

import app.constants.AppConstants;
import ad.listener.BannerListener;
import ad.listener.InterstitialListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;

import java.util.List;

public final class KsAdManager extends AdPermissionChecker {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile KsAdManager instance;
    /**
     * Listener of the splash load in progress; the SDK callbacks read this field when they fire,
     * not the listener passed to loadSplash, so a later setSplashListener or releaseSplash
     * redirects or silences them.
     */
    public SplashListener splashListener;
    /**
     * Splash ad kept only when a load finished while no splash listener was set; loadSplash hands
     * it out instead of requesting again.
     */
    public KsSplashScreenAd splashAd;
    /**
     * Shared by the rewarded and full-screen paths: both loads overwrite it and both
     * releaseRewardVideo and releaseFullScreen null it.
     */
    public RewardVideoListener rewardListener;
    /**
     * Rewarded ad kept when its load finished with no listener attached; set back to null on
     * dismissal, play error, load failure or release.
     */
    public KsRewardVideoAd rewardAd;
    /**
     * Full-screen ad kept the same way as rewardAd and cleared by releaseFullScreen.
     */
    public KsFullScreenVideoAd fullScreenAd;
    /**
     * Interstitial ad kept when its load finished with no listener attached; showInterstitial only
     * ever shows what is stored here.
     */
    public KsInterstitialAd interstitialAd;
    /**
     * Replaced by each loadInterstitial and showInterstitial call, so the interaction callbacks of
     * an earlier load report to the newest caller.
     */
    public InterstitialListener interstitialListener;

    /**
     * Looks the SDK load manager up on every call instead of caching it on the manager.
     */
    public KsLoadManager getLoadManager() {
        return KsAdSDK.getLoadManager();
    }

    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * True only while a kept interstitial exists, which is the condition showInterstitial needs to
     * display anything.
     */
    public boolean hasInterstitialAd() {
        return (null != interstitialAd);
    }

    /**
     * Registers the app with the SDK using AppConstants.quaternaryToken as app id; with no token
     * it returns without initializing, and every load then fails with the unknown-appid message
     * before reaching the SDK.
     */
    public void initSdk(Context context) {
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            return;
        }
        SdkConfig config = new SdkConfig.Builder()
                .appId(AppConstants.quaternaryToken)
                .appName("3")
                .appKey("")
                .debug(false)
                .showNotification(true)
                .build();
        KsAdSDK.init(context, config);
    }


    /**
     * Turns the numeric post id into the long slot id KsScene needs, for example "1234" gives
     * 1234L; an empty or null string gives 0, though every load rejects empty ids before calling
     * this, and a non-numeric string makes Long.parseLong throw NumberFormatException, which the
     * load methods do not catch.
     */
    public final long parseAdId(String strPostId) {
        if (!TextUtils.isEmpty(strPostId)) {
            return Long.parseLong(strPostId);
        }
        return 0;
    }

    /**
     * The unsynchronized null test keeps the common path lock-free, and the second test inside the
     * lock stops two threads that both saw null from creating two managers.
     */
    public static KsAdManager getInstance() {
        if (instance == null) {
            synchronized (KsAdManager.class) {
                if (instance == null) {
                    instance = new KsAdManager();
                }
            }
        }
        return instance;
    }

    //设置开屏广告监听
    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    //开屏广告请求方法
    public void loadSplash(String strPostId, SplashListener listener) {
        // Guards run in the order app id, post id, permission; each reports through onError with
        // code 0 and returns before any listener or ad field changes.
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(strPostId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // Stored before the cache check so that both the kept ad and a fresh load report to this
        // caller.
        this.splashListener = listener;
        // A splash kept by an earlier load is handed out without a request; splashAd is left set,
        // so the same object is returned again until releaseSplash clears it.
        if (splashAd != null) {
            if (this.splashListener != null) {
                this.splashListener.onSuccess(splashAd, strPostId);
            }
            return;
        }
        KsScene scene = new KsScene.Builder(parseAdId(strPostId)).build();
        getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Reports the failure with the SDK code converted to a string before notifying the
                // listener, then drops any kept splash.
                AdEventReporter.getInstance().reportAdFailed("5", "0", "6", strPostId, code + "", msg);
                if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
                splashAd = null;
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                AdEventReporter.getInstance().reportAdLoaded("5", "0", "6", strPostId);
                // With a listener attached the ad goes straight to it and is not stored; only when
                // the listener was cleared during the request, through releaseSplash or
                // setSplashListener(null), is the ad kept for the next loadSplash.
                if (splashListener != null) {
                    splashListener.onSuccess(ad, strPostId);
                } else {
                    splashAd = ad;
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    //多图广告请求方法
    public void loadFeedAds(String strPostId, int loadCount, BannerListener listener) {
        // Same guard order as loadSplash, but nothing is cached on the manager between feed calls.
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(strPostId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // A new FeedLoader per call gives each request its own listener, so concurrent feed loads
        // do not overwrite each other's callbacks the way the shared interstitial and reward
        // fields do.
        FeedLoader loader = new FeedLoader();
        loader.load(strPostId, loadCount, listener);
    }

    /**
     * Inner class so that it can use parseAdId and getLoadManager of the enclosing manager.
     */
    public class FeedLoader {
        /**
         * Set once in load and read by the SDK callbacks when they fire, so changing it before
         * then redirects them.
         */
        public BannerListener feedListener;

        public FeedLoader() {
        }

        public void load(String strPostId, int loadCount, BannerListener listener) {
            feedListener = listener;
            // adNum asks for loadCount ads in one request, and whatever list comes back is passed
            // on whole.
            KsScene scene = new KsScene.Builder(parseAdId(strPostId))
                    .adNum(loadCount) // 请求广告数量
                    .build();

            getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (feedListener != null) {
                        feedListener.onError(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // A null or empty list becomes onError with code 0 and the unknown-ad message,
                    // so the listener never receives an empty list.
                    if (list != null && list.size() > 0) {
                        if (feedListener != null) {
                            feedListener.onKsFeedLoad(list);
                        }
                    } else {
                        if (feedListener != null) {
                            feedListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }

    }


    public void loadInterstitial(String strPostId, InterstitialListener listener) {
        // Same three guards and order as loadSplash, all reporting through onError with code 0.
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(strPostId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // Stored before the cache check so the kept ad and any later SDK callbacks go to this
        // caller.
        this.interstitialListener = listener;
        // A kept interstitial is returned without a request and stays kept, so showInterstitial
        // can still display it afterwards.
        if (interstitialAd != null) {
            if (this.interstitialListener != null) {
                this.interstitialListener.onKsInterstitialLoad(interstitialAd);
            }
            return;
        }
        KsScene scene = new KsScene.Builder(parseAdId(strPostId)).build();
        scene.setAdNum(1); // 请求广告数量
        getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdEventReporter.getInstance().reportAdFailed("5", "0", "2", strPostId, code + "", msg);
                // The kept ad is dropped before notifying, so a retry started from inside onError
                // sends a fresh request instead of returning a stale ad.
                interstitialAd = null;
                if (interstitialListener != null) {
                    interstitialListener.onError(code, msg);
                }
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // The loaded event is reported before the list is checked, so it is also sent when
                // the list is empty.
                AdEventReporter.getInstance().reportAdLoaded("5", "0", "2", strPostId);
                if (list != null && list.size() > 0) {
                    // Only the first ad is used; its interaction listener is attached before the
                    // ad is handed out or kept, so show, click and dismiss are reported from the
                    // first display.
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            AdEventReporter.getInstance().reportAdShown("5", "0", "2", strPostId);
                            if (interstitialListener != null) {
                                interstitialListener.onShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (interstitialListener != null) {
                                interstitialListener.onClick();
                            }
                        }

                        // onAdClosed is ignored; closing is reported from onPageDismiss or
                        // onSkippedAd, both of which clear the kept ad before calling onClose.
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onPageDismiss() {
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }

                        @Override
                        public void onSkippedAd() {
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }


                        @Override
                        public void onVideoPlayStart() {
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onVideoPlayError(int errorCode, int extra) {
                            // A playback error clears the kept ad and reports the error code both
                            // as the code and inside the formatted play-error message.
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onError(errorCode, AdStrings.format(AdStrings.getInstance().getStrings().getAd_play_error(), errorCode));
                            }
                        }
                    });
                    // The ad is stored only when no listener is attached, the same
                    // hand-out-or-keep rule as the splash load.
                    if (null != interstitialListener) {
                        interstitialListener.onKsInterstitialLoad(ksInterstitialAd);
                    } else {
                        interstitialAd = ksInterstitialAd;
                    }
                } else {
                    // An empty list gives onError with code 0 and the unknown-ad message and
                    // leaves interstitialAd as it was.
                    if (null != interstitialListener) {
                        interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    /**
     * Displays the kept interstitial in the activity from BookApplication.getTempActivity; the
     * listener passed here replaces the one from the load and receives the show, click and close
     * callbacks, because those read the field.
     */
    public void showInterstitial(InterstitialListener listener) {
        this.interstitialListener = listener;
        try {
            Activity tempActivity = BookApplication.getInstance().getTempActivity();
            // All three conditions must hold; otherwise the caller gets onError with code 0 and
            // the unknown-ad message, and the manager's interstitial state is cleared.
            if (interstitialAd != null && tempActivity != null && !tempActivity.isFinishing()) {
                // Playback is portrait with sound turned off.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                config.setVideoSoundEnable(false);
                interstitialAd.showInterstitialAd(tempActivity, config);
            } else {
                if (null != interstitialListener) {
                    interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                // The release comes after the notification because it nulls interstitialListener.
                releaseInterstitial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != interstitialListener) {
                interstitialListener.onError(0, e.getMessage());
            }
            releaseInterstitial();
        }
    }

    //激励广告请求方法
    public void loadRewardVideo(String strPostId, RewardVideoListener listener) {
        // Guard failures go through onAdFailed with type "4" instead of onError, except for a
        // checkAllowed refusal, which still arrives as onError.
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            if (listener != null) {
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(strPostId)) {
            if (listener != null) {
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        this.rewardListener = listener;
        // A kept rewarded ad is returned without a request and without onAdLoadStart, and it stays
        // kept.
        if (rewardAd != null) {
            if (rewardListener != null) {
                rewardListener.onKsRewardLoad(rewardAd);
            }
            return;
        }
        // onAdLoadStart fires only when a real request is about to be sent.
        if (rewardListener != null) {
            rewardListener.onAdLoadStart();
        }
        KsScene scene = new KsScene.Builder(parseAdId(strPostId))
                .build();

        getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Besides the failure report, the SDK code and message go to handleErrorCode
                // together with the application context.
                AdEventReporter.getInstance().reportAdFailed("5", "0", "4", strPostId, code + "", msg);
                AdEventReporter.getInstance().handleErrorCode(BookApplication.getInstance().getContext(), strPostId, code, msg, "0");
                if (rewardListener != null) {
                    rewardListener.onAdFailed("4", code, msg);
                }
                // The release runs after onAdFailed because it nulls rewardListener, which is also
                // the field a full-screen load reports to.
                releaseRewardVideo();
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Reported as loaded before the list is checked, as in the interstitial load.
                AdEventReporter.getInstance().reportAdLoaded("5", "0", "4", strPostId);
                if (list != null && list.size() > 0) {
                    // Only the first rewarded ad is used, with its interaction listener attached
                    // before it is handed out or kept.
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            rewardAd = null;
                            // One ad per listener: after dismissal this caller gets no more
                            // callbacks until the next load, which onClose may start.
                            RewardVideoListener listener = rewardListener;
                            rewardListener = null;
                            if (listener != null) {
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // The shown event is reported when the video starts playing, not when
                            // it loads.
                            AdEventReporter.getInstance().reportAdShown("5", "0", "4", strPostId);
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) {
                                rewardListener.onAdFailed("4", code, AdStrings.format(AdStrings.getInstance().getStrings().getAd_play_error(), code));
                            }
                            // After a play error both rewardAd and rewardListener are cleared, so
                            // any callback arriving later finds no listener.
                            releaseRewardVideo();
                        }


                        @Override
                        public void onRewardVerify() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }

                        // Step-verify and skip-to-end events are not passed on to the listener.
                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                        }

                        @Override
                        public void onVideoSkipToEnd(long skipTimeMills){
                        }
                    });
                    // The ad is stored only when no listener is attached at load time.
                    if (null != rewardListener) {
                        rewardListener.onKsRewardLoad(ksRewardVideoAd);
                    } else {
                        rewardAd = ksRewardVideoAd;
                    }
                } else {
                    // An empty list fails with type "4", code 0 and the unknown-ad message.
                    if (null != rewardListener) {
                        rewardListener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    //全屏广告请求方法
    public void loadFullScreenVideo(String strPostId, RewardVideoListener listener) {
        // Guard failures use onAdFailed with type "5" for a missing app id, and onError for a
        // missing post id or a refused permission.
        if (TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            if (listener != null) {
                listener.onAdFailed("5", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(strPostId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // A null listener leaves the previous rewardListener in place, and that listener may come
        // from a rewarded load, so callbacks of this load then go to it.
        if (listener != null) {
            this.rewardListener = listener;
        }
        // A kept full-screen ad is returned without a request and stays kept until
        // releaseFullScreen.
        if (fullScreenAd != null) {
            if (this.rewardListener != null) {
                this.rewardListener.onKsFullScreenLoad(fullScreenAd);
            }
            return;
        }

        if (rewardListener != null) {
            rewardListener.onAdLoadStart();
        }
        KsScene scene = new KsScene.Builder(parseAdId(strPostId)).build();
        // Unlike the splash, interstitial and rewarded loads, this path sends nothing to
        // AdEventReporter.
        getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (rewardListener != null) {
                    rewardListener.onAdFailed("5", code, msg);
                }
                // The listener is notified first because releaseFullScreen then nulls both the
                // kept ad and the listener.
                releaseFullScreen();
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() { // 全屏视频被关闭
                            // Dismissal reports onClose and then drops the ad and the listener, so
                            // the next load sends a fresh request.
                            if (rewardListener != null) {
                                rewardListener.onClose();
                            }
                            releaseFullScreen();
                        }

                        @Override
                        public void onVideoPlayStart() {  // 视频开始播放
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) {
                                rewardListener.onAdFailed("5", code, AdStrings.format(AdStrings.getInstance().getStrings().getAd_play_error(), code));
                            }
                            // Same order as the load failure: the listener hears about it with
                            // type "5" before the state is cleared.
                            releaseFullScreen();
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }
                    });
                    // The ad is stored only when no listener is attached, as in the rewarded load.
                    if (null != rewardListener) {
                        rewardListener.onKsFullScreenLoad(ksFullScreenVideoAd);
                    } else {
                        fullScreenAd = ksFullScreenVideoAd;
                    }
                } else {
                    if (null != rewardListener) {
                        rewardListener.onAdFailed("5", 0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    /**
     * Once the listener is gone, a splash load still in flight keeps its ad instead of delivering
     * it, ready for the next loadSplash.
     */
    public void releaseSplash() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * With the listener cleared, an interstitial load still in flight keeps its ad for the next
     * loadInterstitial or showInterstitial.
     */
    public void releaseInterstitial() {
        interstitialListener = null;
        interstitialAd = null;
    }

    /**
     * Clears both fields even when the listener was set by a full-screen load, because
     * rewardListener is shared.
     */
    public void releaseRewardVideo() {
        rewardAd = null;
        rewardListener = null;
    }

    /**
     * Leaves rewardAd alone but nulls the shared rewardListener, so a rewarded load in flight then
     * keeps its ad instead of delivering it.
     */
    public void releaseFullScreen() {
        fullScreenAd = null;
        rewardListener = null;
    }
}
