/*
 * Wraps the TTAdSdk ad SDK in one shared instance that loads splash, reward-video,
 * full-screen-video, interstitial, native-list and banner ads, and passes SDK callbacks on to the
 * app's listener interfaces. Each load method except loadByType, which only dispatches, runs the
 * same checks in order: app id token, slot id, checkAllowed, then an initialised adManager. It
 * stops at the first check that fails and, when a listener is given, reports a failed token, slot
 * id or init check to it. The splash, reward, full-screen and interstitial flows keep one ad and
 * one listener in instance fields: an ad that loads while no listener is set is cached, and the
 * next load call hands that ad over instead of making a new request. List and banner loads go
 * through a new inner loader object per call, which holds its own listener and caches nothing.
 * initSdk must succeed before any load gets past the adManager check, because adManager is
 * assigned only in the SDK's success callback.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.config.DisplayUtils;
import app.constants.AppConstants;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bririlin.browser.BookApplication;

import java.util.List;

import ad.listener.BannerListener;
import ad.listener.InterstitialListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;

/**
 * Every ad and listener field below is public and mutable. The SDK callbacks read these fields at
 * the moment an event fires, not the listener that was passed in, so replacing a field re-routes
 * later events of an ad that is already loading or showing.
 */
public final class AdManager extends AdPermissionChecker {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AdManager instance;
    public TTAdManager adManager;
    /**
     * Shared by the reward-video and full-screen-video flows. Starting either load replaces the
     * listener of the other, and clearFullScreenAd also nulls it.
     */
    public RewardVideoListener rewardVideoListener;
    /**
     * Holds an interstitial only when it finished loading while no interstitialListener was set.
     * showInteraction and hasInteractionAd rely on this cached ad alone.
     */
    public TTNativeExpressAd interactionAd;
    public InterstitialListener interstitialListener;
    public TTRewardVideoAd rewardVideoAd;
    public TTFullScreenVideoAd fullScreenVideoAd;
    public SplashListener splashListener;
    public TTAdNative adNative;
    public TTSplashAd splashAd;

    /**
     * The first null check avoids taking the lock once the instance exists. The second one, inside
     * the lock, stops two racing threads from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without an app id token the method returns before building any config, so adManager stays
     * null and every later load fails at its init check.
     */
    public void initSdk(Context context) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            return;
        }
        TTAdConfig adConfig = new TTAdConfig.Builder()
                .appId(AppConstants.secondaryToken)
                .useTextureView(false)
                .appName("3")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        // Initialisation reports its result through the callback. adManager is assigned only on
        // success, and fail ignores the code and message, so a failed init leaves adManager null
        // and the next getAdManager call tries initSdk again.
        TTAdSdk.init(context, adConfig, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                adManager = TTAdSdk.getAdManager();
            }

            @Override
            public void fail(int code, String message) {
            }
        });
    }

    /**
     * Creates the TTAdNative once and reuses it. The context from the first call is the one kept,
     * and later contexts are ignored.
     */
    public TTAdNative ensureAdNative(Context context) {
        if (adNative == null) {
            adNative = getAdManager().createAdNative(context);
        }
        return adNative;
    }

    public TTAdNative getAdNative() {
        return ensureAdNative(BookApplication.getInstance().getContext());
    }

    /**
     * Lazily triggers initSdk with the application context when adManager is null, then returns
     * whatever adManager holds after that call. That value is non-null only once the success
     * callback has run.
     */
    public TTAdManager getAdManager() {
        if (adManager == null) {
            initSdk(BookApplication.getInstance().getContext());
        }
        return adManager;
    }

    /**
     * Drops both the cached splash and its listener, so the next loadSplash makes a fresh request
     * and stale callbacks find no listener.
     */
    public void clearSplash() {
        splashAd = null;
        splashListener = null;
    }

    public void clearRewardVideo() {
        rewardVideoAd = null;
        rewardVideoListener = null;
    }

    /**
     * Also nulls rewardVideoListener, which the reward-video flow shares.
     */
    public void clearFullScreenAd() {
        fullScreenVideoAd = null;
        rewardVideoListener = null;
    }

    public void clearInteraction() {
        interstitialListener = null;
        interactionAd = null;
    }

    /**
     * The ad manager field is checked directly rather than through getAdManager, so this method
     * never starts initialisation itself. Each call gets its own InteractionListLoader.
     */
    public void loadInteractionList(String postId, float width, float height, final BannerListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        new InteractionListLoader().load(postId, width, height, listener);
    }

    /**
     * On success the listener receives a TTSplashAd. Later onShow, onClick, onClose and onTimeOut
     * events go to whichever splashListener is set at the time each one fires.
     */
    public void loadSplash(String postId, SplashListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        // The listener is stored before the cache check, so a cached ad and a fresh request both
        // report to this listener.
        this.splashListener = listener;
        // A cached splash is handed over without clearing splashAd, so it is cleared only later by
        // skip, time-over, error or timeout, or by clearSplash.
        if (splashAd != null) {
            if (listener != null) {
                listener.onSuccess(splashAd);
            }
        } else {
            // Slot for one portrait splash. The image size and express size come from
            // DisplayUtils, so the request matches the current screen dimensions.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setAdCount(1)
                    .setOrientation(1)
                    .setImageAcceptedSize(DisplayUtils.getInstance().getWidth(), DisplayUtils.getInstance().getHeight())
                    .setExpressViewAcceptedSize(DisplayUtils.getInstance().getExpressWidth(), DisplayUtils.getInstance().getExpressHeight())
                    .build();
            getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Events are reported with a format code as the third argument: "6" for
                    // splash, "4" for reward video, "2" for interstitial. reportAdFailed is
                    // used on error, One on load and Three on show.
                    AdEventReporter.getInstance().reportAdFailed("1", "0", "6", postId, code + "", message);
                    if (splashListener != null) {
                        splashListener.onError(code, message);
                    }
                    clearSplash();
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    AdEventReporter.getInstance().reportAdLoaded("1", "0", "6", postId);
                    // The interaction listener is attached before the ad is passed on, so show and
                    // click events cannot fire before routing is in place.
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (splashListener != null) {
                                    splashListener.onClick();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                AdEventReporter.getInstance().reportAdShown("1", "0", "6", postId);
                                if (splashListener != null) {
                                    splashListener.onShow();
                                }
                            }

                            // Skipping and running out the countdown both end in onClose followed
                            // by clearSplash, so the caller cannot tell them apart.
                            @Override
                            public void onAdSkip() {
                                if (splashListener != null) {
                                    splashListener.onClose();
                                }
                                clearSplash();
                            }

                            @Override
                            public void onAdTimeOver() {
                                if (splashListener != null) {
                                    splashListener.onClose();
                                }
                                clearSplash();
                            }
                        });
                    // With no listener at load time, for example after setSplashListener(null),
                    // the ad is cached. A later loadSplash delivers it immediately through the
                    // cached branch.
                    if (splashListener != null) {
                        splashListener.onSuccess(ad);
                    } else {
                        AdManager.this.splashAd = ad;
                    }
                }

                @Override
                public void onTimeout() {
                    if (splashListener != null) {
                        splashListener.onTimeOut();
                    }
                    clearSplash();
                }
            }, 5000);
        }
    }

    /**
     * Failures before the init check are reported with onAdFailed and type "4". A missing
     * adManager is reported with onError instead, so a listener must handle both callbacks.
     */
    public void loadRewardVideo(String postId, RewardVideoListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        this.rewardVideoListener = listener;
        // A cached reward video is handed over through onTtRewardLoad without onAdLoadStart,
        // because no network request is made.
        if (rewardVideoAd != null) {
            if (listener != null) {
                listener.onTtRewardLoad(rewardVideoAd);
            }
        } else {
            // onAdLoadStart fires only on the path that really requests an ad.
            if (listener != null) {
                listener.onAdLoadStart();
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(DisplayUtils.getInstance().getWidth(), DisplayUtils.getInstance().getHeight())
                    .setOrientation(1)
                    .build();
            getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdEventReporter.getInstance().reportAdFailed("1", "0", "4", postId, code + "", message);
                    // On top of the failure event, the error code is passed to handleErrorCode
                    // together with the application context and slot id.
                    AdEventReporter.getInstance().handleErrorCode(BookApplication.getInstance().getContext(), postId, code, message, "0");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdFailed("4", code, message);
                    }
                    clearRewardVideo();
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    AdEventReporter.getInstance().reportAdLoaded("1", "0", "4", postId);
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                AdEventReporter.getInstance().reportAdShown("1", "0", "4", postId);
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onShow();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                // The shown ad and its listener are dropped before onClose runs, so
                                // a load started from inside onClose does not reuse the ad that
                                // was just shown, nor lose its own listener.
                                rewardVideoAd = null;
                                RewardVideoListener listener = rewardVideoListener;
                                rewardVideoListener = null;
                                if (listener != null) {
                                    listener.onClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                // A playback error becomes onAdFailed with type "4" and the
                                // play-error text formatted with an empty argument. Clearing
                                // afterwards drops the ad so it is not offered again.
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onAdFailed("4", 0, AdStrings.format(AdStrings.getInstance().getStrings().getAd_play_error(), ""));
                                }
                                clearRewardVideo();
                            }

                            // Only a verified reward reaches the listener. The amount, reward name
                            // and error details from the SDK are not forwarded.
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                if (rewardVerify && rewardVideoListener != null) {
                                    rewardVideoListener.onRewardVerify();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                    // The same pattern as splash: a listener gets the ad at once, and without one
                    // the ad is kept in rewardVideoAd for the next loadRewardVideo call.
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onTtRewardLoad(ad);
                    } else {
                        AdManager.this.rewardVideoAd = ad;
                    }
                }

                // Both cache-ready callbacks are empty, so the ad is delivered on load rather than
                // when its video is cached.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                }
            });
        }
    }

    /**
     * Mirrors loadRewardVideo with type "5", but uses the fullScreenVideoAd cache,
     * onTtFullScreenLoad delivery and the shared rewardVideoListener. It reports no load, show or
     * failure events to AdEventReporter.
     */
    public void loadFullScreenVideo(String postId, RewardVideoListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onAdFailed("5", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onAdFailed("5", 0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        this.rewardVideoListener = listener;
        if (fullScreenVideoAd != null) {
            if (listener != null) {
                listener.onTtFullScreenLoad(fullScreenVideoAd);
            }
        } else {
            if (listener != null) {
                listener.onAdLoadStart();
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(DisplayUtils.getInstance().getWidth(), DisplayUtils.getInstance().getHeight())
                    .setOrientation(1)
                    .build();
            getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdFailed("5", code, message);
                    }
                    clearFullScreenAd();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onShow();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onClick();
                                }
                            }

                            // The listener's onClose runs before clearFullScreenAd, so a load
                            // started inside onClose has its new listener nulled by the clear that
                            // follows.
                            @Override
                            public void onAdClose() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onClose();
                                }
                                clearFullScreenAd();
                            }

                            @Override
                            public void onVideoComplete() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                    // An ad that loads with no listener set is kept in fullScreenVideoAd and
                    // delivered by the next loadFullScreenVideo call.
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onTtFullScreenLoad(ad);
                    } else {
                        AdManager.this.fullScreenVideoAd = ad;
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                }
            });
        }
    }

    /**
     * count goes straight into setAdCount, so one call can return several express ads in one list.
     * A new NativeListLoader is made per call, so calls running at the same time keep separate
     * listeners.
     */
    public void loadNativeList(String postId, int count, float width, float height, BannerListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        new NativeListLoader().load(postId, count, width, height, listener);
    }

    /**
     * The listener is stored before any checks, so both error paths below report to the new
     * listener and then clear it along with the ad.
     */
    public void showInteraction(final InterstitialListener listener) {
        this.interstitialListener = listener;
        try {
            // Shows the ad on the activity from getTempActivity. The activity must exist and must
            // not be finishing, otherwise the call falls through to the unknown-ad error.
            Activity activity = BookApplication.getInstance().getTempActivity();
            if (interactionAd != null && activity != null && !activity.isFinishing()) {
                interactionAd.showInteractionExpressAd(activity);
            } else {
                if (interstitialListener != null) {
                    interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                clearInteraction();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onError(0, throwable.getMessage());
            }
            clearInteraction();
        }
    }

    /**
     * Loads a single interstitial express ad. The cached and fresh paths deliver it differently;
     * see the branches below.
     */
    public void loadInteractionAd(String postId, final InterstitialListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        this.interstitialListener = listener;
        // The cached ad is rendered again only when a listener is present. Its delivery then
        // happens in onRenderSuccess rather than here.
        if (interactionAd != null) {
            if (listener != null) {
                interactionAd.render();
            }
        } else {
            // The express width is the DisplayUtils express width minus 60, for example 1080
            // becomes 1020. The height is 0, and the image size is fixed at 640 by 320.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(DisplayUtils.getInstance().getExpressWidth() - 60.0F, 0.0F)
                    .setImageAcceptedSize(640, 320)
                    .build();
            getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    AdEventReporter.getInstance().reportAdFailed("1", "0", "2", postId, code + "", message);
                    if (interstitialListener != null) {
                        interstitialListener.onError(code, message);
                    }
                    // Only the cache is dropped on error, while interstitialListener stays set. A
                    // later ad that loads will therefore still be handed to this listener instead
                    // of being cached.
                    interactionAd = null;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad of the list is used. An empty or null list gives onError
                    // with code 0 and the unknown-ad message, and no failure event is reported.
                    if (ads != null && ads.size() > 0) {
                        AdEventReporter.getInstance().reportAdLoaded("1", "0", "2", postId);
                        TTNativeExpressAd ad = ads.get(0);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (interstitialListener != null) {
                                        interstitialListener.onClick();
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    AdEventReporter.getInstance().reportAdShown("1", "0", "2", postId);
                                    if (interstitialListener != null) {
                                        interstitialListener.onShow();
                                    }
                                }

                                @Override
                                public void onAdDismiss() {
                                    // The cache is cleared on dismiss so that hasInteractionAd
                                    // turns false and showInteraction cannot show an ad that was
                                    // already used.
                                    if (interstitialListener != null) {
                                        interstitialListener.onClose();
                                    }
                                    interactionAd = null;
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    // Only a cached ad is delivered here; a fresh one was handed
                                    // to the listener when it loaded.
                                    if (interstitialListener != null && interactionAd != null) {
                                        interstitialListener.onExpressAdLoad(interactionAd);
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    if (interstitialListener != null) {
                                        interstitialListener.onError(code, msg);
                                    }
                                    interactionAd = null;
                                }
                            });
                        // With a listener present, the fresh ad is rendered and delivered right
                        // away but not stored in interactionAd. In that case showInteraction and
                        // hasInteractionAd do not see it. Only an ad loaded with no listener is
                        // cached for them.
                        if (interstitialListener != null) {
                            ad.render();
                            interstitialListener.onExpressAdLoad(ad);
                        } else {
                            interactionAd = ad;
                        }
                    } else {
                        if (interstitialListener != null) {
                            interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Dispatches on type: "1" to loadNativeList, "2" to loadInteractionList, "3" to loadBanner,
     * each with height 0. Any other value, null included, gives onError with the unknown-type
     * message formatted with that value. For example, type "7" becomes the message with "7" filled
     * in.
     */
    public void loadByType(String type, String postId, int count, float width, BannerListener listener) {
        if ("1".equals(type)) {
            // Every call through this dispatcher passes height 0, which leaves the express height
            // to the SDK.
            loadNativeList(postId, count, width, 0.0F, listener);
        } else if ("2".equals(type)) {
            loadInteractionList(postId, width, 0, listener);
        } else if ("3".equals(type)) {
            loadBanner(postId, width, 0.0F, listener);
        } else {
            if (listener != null) {
                listener.onError(0, AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_type(), type));
            }
        }
    }

    /**
     * Each call gets its own BannerLoader, so banners never use the instance-level cache or
     * listener fields.
     */
    public void loadBanner(String postId, float width, float height, BannerListener listener) {
        if (TextUtils.isEmpty(AppConstants.secondaryToken)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_init_error());
            }
            return;
        }
        new BannerLoader().load(postId, width, height, listener);
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * True only for an interstitial that was cached because it loaded without a listener and has
     * not yet been dismissed or cleared.
     */
    public boolean hasInteractionAd() {
        return interactionAd != null;
    }

    /**
     * Lets a caller attach or swap the listener for a splash that is already loading or cached.
     * Without one, a freshly loaded splash is kept in splashAd.
     */
    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    /**
     * Holds its listener per instance, so the anonymous SDK callback below reports to the listener
     * of the call that created it and not to a field shared across calls.
     */
    public class NativeListLoader {
        public BannerListener listener;

        public void load(String postId, int count, float width, float height, BannerListener listener) {
            this.listener = listener;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(count)
                    .build();
            getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Passes the whole list through. An empty or null list becomes onError with
                    // code 0 and the unknown-ad message.
                    if (ads != null && ads.size() > 0) {
                        if (listener != null) {
                            listener.onTtExpressListLoad(ads);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests one interstitial-format express ad sized to the given width and height. Unlike
     * loadInteractionAd, it returns the raw list through onTtExpressListLoad and attaches no
     * interaction listener.
     */
    public class InteractionListLoader {
        public BannerListener listener;

        public void load(String postId, float width, float height, BannerListener listener) {
            this.listener = listener;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();
            getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Any non-empty list is passed on unchanged. The caller must render the ads
                    // and handle their events.
                    if (ads != null && ads.size() > 0) {
                        if (listener != null) {
                            listener.onTtExpressListLoad(ads);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests one banner express ad at the given size with a fixed 640 by 320 image size, and
     * reports through its own listener only.
     */
    public class BannerLoader {
        public BannerListener listener;

        public void load(String postId, float width, float height, BannerListener listener) {
            this.listener = listener;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build();
            getAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // As in the other loaders, a null or empty result is turned into onError with
                    // code 0 rather than an empty success.
                    if (ads != null && ads.size() > 0) {
                        if (listener != null) {
                            listener.onTtExpressListLoad(ads);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }
}
