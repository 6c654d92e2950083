/*
 * Wraps the ad SDK behind a singleton for splash, interstitial, rewarded video, banner and native
 * ads. Every load method first checks the app key and placement id, and reports a failure with
 * code 0 and a message from AdStrings through the caller's listener. Interstitial, reward and
 * splash each keep one ad and one current listener in fields: a load while an ad is held hands
 * that ad back at once, and SDK callbacks reach whichever listener is stored when they fire, so a
 * later call redirects events of a request already running. Clearing those fields on failure,
 * close or dismiss lets the next load start a new request. Banner and native loads use a fresh
 * loader object per call and are not cached. Loads, shows and failures are reported to
 * AdEventReporter, and rewarded-video clicks and downloads update DownloadTracker.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import ad.listener.BannerListener;
import ad.listener.InterstitialListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;
import app.config.DisplayUtils;
import app.config.StringUtils;
import app.constants.AppConstants;
import app.reader.core.reward.download.DownloadTracker;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.main.entity.ApkConfig;

import java.util.HashMap;
import java.util.Map;

public class FallbackAdManager {

    /**
     * Replaced by every loadInterstitial and showInterstitial call, and read only when a callback
     * fires.
     */
    public InterstitialListener interstitialListener;
    /**
     * Non-null from the start of a load until load failure, close, video error or
     * resetInterstitial, so it is set while the request is still loading.
     */
    public ATInterstitial interstitial;
    public RewardVideoListener rewardListener;
    /**
     * Held from the start of a load until failure, close or resetRewardVideo, like interstitial.
     */
    public ATRewardVideoAd rewardVideoAd;
    public SplashListener splashListener;
    /**
     * Held from the start of a load until no-ad, dismiss, timeout or resetSplash.
     */
    public ATSplashAd splashAd;
    public volatile static FallbackAdManager instance;
    /**
     * Created lazily by getHandler and used for the delayed task after a rewarded-video click.
     */
    public Handler handler;
    /**
     * Starts true and in this class is only read through isEnabled.
     */
    public boolean enabled = true;


    /**
     * Double-checked lazy singleton; the lock is taken only while instance is still null.
     */
    public static FallbackAdManager getInstance() {
        if (instance == null) {
            synchronized (FallbackAdManager.class) {
                if (instance == null) {
                    instance = new FallbackAdManager();
                }
            }
        }
        return instance;
    }


    /**
     * Redirects callbacks of the current splash ad without starting a load.
     */
    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }


    /**
     * The listener given here replaces the one from loadInterstitial, so show, click and close
     * events of the shown ad go to it. With no interstitial held or a finishing activity, the
     * listener gets code 0 with the unknown-ad message. Any Throwable reports its message instead.
     * In both cases both fields are then cleared.
     */
    public void showInterstitial(InterstitialListener listener) {
        this.interstitialListener = listener; //设置监听
        try {
            Activity context = BookApplication.getInstance().getTempActivity();
            if (interstitial != null && interstitial != null && !context.isFinishing()) {
                interstitial.show(context);
            } else {
                if (this.interstitialListener != null) {
                    this.interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                // Runs after onError so the listener is reached before it is cleared.
                this.resetInterstitial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (this.interstitialListener != null) {
                this.interstitialListener.onError(0, e.getMessage());
            }
            this.resetInterstitial();
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            // Binds to the looper of the thread that first calls this, so later delayed tasks run
            // on that thread.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public ATSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * True as soon as a load has started, not only after onInterstitialAdLoaded.
     */
    public boolean isInterstitialReady() {
        return interstitial != null;
    }


    /**
     * Does nothing when the app key is empty. The channel is a fixed default id unless StringUtils
     * returns an ApkConfig, whose site id then replaces it.
     */
    public void init(Context context) {
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            return;
        }
        ATSDK.init(context, AppConstants.appKey, AppConstants.appSecret);
        String site_id = "yx0012";
        ApkConfig apkConfig = StringUtils.getInstance().getApkConfig(context);
        if (apkConfig != null) {
            site_id = apkConfig.getSite_id();
        }
        ATSDK.setChannel(site_id);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Validation failures reach the listener with code 0 and stop here. Each valid call builds its
     * own BannerLoader, so several banners can load at once.
     */
    public void loadBanner(Context context, String postId, float widthDp, float heightDp, BannerListener listener) {
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        new BannerLoader().loadBanner(context, postId, widthDp, heightDp, listener);
    }

    /**
     * Checks run in order: app key, placement id, live activity. The listener is stored before the
     * cache check, so when an interstitial is already held, loaded or still loading,
     * onAtInterstitialLoad fires at once with it and the new listener also takes over its pending
     * callbacks.
     */
    public void loadInterstitial(Activity context, String postId, InterstitialListener listener) { //插页广告
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        if (context == null || context.isFinishing()) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_context());
            return;
        }
        this.interstitialListener = listener;
        if (this.interstitial != null) {
            if (listener != null)
                listener.onAtInterstitialLoad(this.interstitial);
            return;
        }
        // Built with the application context; the activity passed in is only checked for being
        // alive, and showInterstitial shows on the activity from getTempActivity.
        this.interstitial = new ATInterstitial(BookApplication.getInstance().getContext(), postId);
        this.interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Interstitial load, fail and show reports all pass "2" as the third argument;
                // rewarded video uses "4" and splash "6".
                AdEventReporter.getInstance().reportAdLoaded("8", "0", "2", postId);

                if (interstitialListener != null)
                    interstitialListener.onAtInterstitialLoad(interstitial);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AdEventReporter.getInstance().reportAdFailed("8", "0", "2", postId, adError.getCode() + "", adError.getDesc());

                // Dropping the instance on failure, close or video error, before the listener
                // hears of it, lets the next loadInterstitial create a new request.
                interstitial = null;
                // The SDK code is mapped through getErrorCode before it reaches the listener.
                if (interstitialListener != null)
                    interstitialListener.onError(getErrorCode(adError), adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                if (interstitialListener != null)
                    interstitialListener.onClick();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                AdEventReporter.getInstance().reportAdShown("8", "0", "2", postId);

                if (interstitialListener != null)
                    interstitialListener.onShow();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Close clears the ad but keeps the listener, unlike resetInterstitial.
                interstitial = null;
                if (interstitialListener != null)
                    interstitialListener.onClose();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Clears the ad and forwards the error like a load failure, but sends no report.
                interstitial = null;
                if (interstitialListener != null)
                    interstitialListener.onError(getErrorCode(adError), adError.getDesc());
            }
        });
        // Loading is asynchronous; results arrive only through the listener set above.
        this.interstitial.load();
    }

    //在当前页面加载插屏.
    public void loadInterstitialInCurrent(String postId, InterstitialListener listener) {
        // If getTempActivity returns null or a finishing activity, loadInterstitial reports the
        // unknown-context error.
        Activity context = BookApplication.getInstance().getTempActivity();
        loadInterstitial(context, postId, listener);
    }


    /**
     * Clearing both fields makes the next load start fresh and leaves later callbacks of the
     * dropped ad with no listener.
     */
    public void resetInterstitial() {
        this.interstitial = null;
        this.interstitialListener = null;
    }

    /**
     * Failures go to onAdFailed with "4" as the first argument. The listener is stored before the
     * cache check, so a second call while an ad is held takes over its callbacks and gets
     * onAtRewardLoad at once; onAdLoadStart fires only when a new request starts.
     */
    public void loadRewardVideo(String postId, RewardVideoListener listener) {
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (listener != null)
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null)
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            return;
        }

        rewardListener = listener;
        if (rewardVideoAd != null) {
            if (listener != null) listener.onAtRewardLoad(rewardVideoAd);
            return;
        }
        if (listener != null)
            listener.onAdLoadStart();
        rewardVideoAd = new ATRewardVideoAd(BookApplication.getInstance().getContext(), postId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdEventReporter.getInstance().reportAdLoaded("8", "0", "4", postId);

                if (rewardListener != null)
                    rewardListener.onAtRewardLoad(rewardVideoAd);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                AdEventReporter.getInstance().reportAdFailed("8", "0", "4", postId, adError.getCode() + "", adError.getDesc());
                // handleErrorCode receives the same mapped code that the listener gets.
                AdEventReporter.getInstance().handleErrorCode(BookApplication.getInstance().getContext(), postId, getErrorCode(adError), adError.getDesc(), "0");
                if (rewardListener != null)
                    rewardListener.onAdFailed("4", getErrorCode(adError), adError.getDesc());
                // Reset comes after the listener call, so the listener hears of the failure before
                // the fields are cleared.
                resetRewardVideo();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The network firm id of the ad now playing is mapped by DownloadTracker.getAdType
                // and stored as RewardAdManager's type.
                RewardAdManager.getInstance().setType(DownloadTracker.getInstance().getAdType(atAdInfo.getNetworkFirmId()));

                AdEventReporter.getInstance().reportAdShown("8", "0", "4", postId);

                if (rewardListener != null)
                    rewardListener.onShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                if (rewardListener != null)
                    rewardListener.onAdFailed("4", 0, AdStrings.format(AdStrings.getInstance().getStrings().getAd_play_error(), ""));
                resetRewardVideo();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // The ad and its listener are cleared before onClose, so a listener that reloads
                // from onClose creates a new request rather than getting the closed one back.
                rewardVideoAd = null;
                // The listener is copied first so it can still get onClose after the field is
                // cleared.
                RewardVideoListener listener = rewardListener;
                rewardListener = null;
                if (listener != null)
                    listener.onClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                // Firm ids 8 and 28 each load their own DownloadTracker config, defaulting to "3"
                // and "5"; any other network sets the download state to -1.
                if (8 == atAdInfo.getNetworkFirmId()) {
                    DownloadTracker.getInstance().setFirm8Config(DownloadTracker.getInstance().getConfig(DownloadTracker.KEY_FIRM_8, "3"));
                } else if (28 == atAdInfo.getNetworkFirmId()) {
                    DownloadTracker.getInstance().setFirm28Config(DownloadTracker.getInstance().getConfig(DownloadTracker.KEY_FIRM_28, "5"));
                } else {
                    DownloadTracker.getInstance().setDownloadState(-1);
                }
                RewardAdManager.getInstance().setType(DownloadTracker.getInstance().getAdType(atAdInfo.getNetworkFirmId()));
                //点击20秒后仍未标记则设置标记
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // About 20000 ms after a click the click-timeout flag is set if still
                        // unset. The task is not kept or removed here, so it runs even after the
                        // ad closes.
                        if (!DownloadTracker.getInstance().isClickTimedOut()) {
                            DownloadTracker.getInstance().setClickTimedOut(true);
                        }
                    }
                }, 20000);

                if (rewardListener != null) {
                    // The listener hears of the click only after the tracker state and the timer
                    // are set.
                    rewardListener.onClick();
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The SDK's reward callback is forwarded as onRewardVerify.
                if (rewardListener != null)
                    rewardListener.onRewardVerify();
            }
        });
        // Download states written here: 1 on start, pause or failure, 2 on finish, 3 on install
        // when both a package name and a recorded file name exist, and 4 on any other install.
        // Every callback marks the download active, except an install with an empty package name.
        rewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                DownloadTracker.getInstance().setDownloadActive(true);
                DownloadTracker.getInstance().setDownloadState(1);

            }

            @Override
            public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                DownloadTracker.getInstance().setFileName(fileName);
                DownloadTracker.getInstance().setDownloadActive(true);
                DownloadTracker.getInstance().setDownloadState(2);
                // The file name from the finished download is resolved through DownloadTracker and
                // stored.
                DownloadTracker.getInstance().setResolvedFile(DownloadTracker.getInstance().resolveFile(fileName));

            }

            @Override
            public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                DownloadTracker.getInstance().setDownloadActive(true);
                DownloadTracker.getInstance().setDownloadState(1);

            }

            @Override
            public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                DownloadTracker.getInstance().setDownloadActive(true);
                DownloadTracker.getInstance().setFileName(fileName);
                DownloadTracker.getInstance().setDownloadState(1);

            }

            @Override
            public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                DownloadTracker.getInstance().setDownloadActive(true);
            }

            @Override
            public void onInstalled(ATAdInfo atAdInfo, String packageName, String appName) {
                if (!TextUtils.isEmpty(packageName)) {
                    DownloadTracker.getInstance().setDownloadActive(true);
                }
                // An install with a package name but no file name recorded from start or finish
                // gives state 4.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(DownloadTracker.getInstance().getFileName())) {
                    DownloadTracker.getInstance().setDownloadState(4);
                } else {
                    DownloadTracker.getInstance().setDownloadState(3);
                }
            }
        });
        rewardVideoAd.load();
    }


    public void resetRewardVideo() {
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * Same pattern as rewarded video: the listener is stored first, and a held splash is handed
     * back at once through onSuccess.
     */
    public void loadSplash(String postId, SplashListener listener) {
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        splashListener = listener;
        if (this.splashAd != null) {
            if (listener != null) listener.onSuccess(splashAd);
            return;
        }
        // Built with the application context; the last constructor argument is passed as null.
        this.splashAd = new ATSplashAd(BookApplication.getInstance().getContext(), postId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                AdEventReporter.getInstance().reportAdLoaded("8", "0", "6", postId);
                // onSuccess fires even when isTimeout is true; the flag is not read.
                if (splashListener != null)
                    splashListener.onSuccess(splashAd);
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdEventReporter.getInstance().reportAdFailed("8", "0", "6", postId, adError.getCode() + "", adError.getDesc());
                // Copy, reset, then notify, so a listener that loads again from onError starts a
                // new request and its new state is not cleared afterwards.
                SplashListener listener = splashListener;
                resetSplash();
                if (listener != null)
                    listener.onError(getErrorCode(adError), adError.getDesc());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                AdEventReporter.getInstance().reportAdShown("8", "0", "6", postId);
                if (splashListener != null)
                    splashListener.onShow();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (splashListener != null)
                    splashListener.onClick();
            }

            // Dismiss, timeout and no-ad all clear both the splash and its listener before the
            // listener hears of it, so each splash can be shown once per load.
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                SplashListener listener = splashListener;
                resetSplash();
                if (listener != null)
                    listener.onClose();
            }

            @Override
            public void onAdLoadTimeout() {
                SplashListener listener = splashListener;
                resetSplash();
                if (listener != null)
                    listener.onTimeOut();
            }
        }, null);
        this.splashAd.loadAd();
    }


    /**
     * Clears both fields so callbacks of the dropped splash reach no listener.
     */
    public void resetSplash() {
        this.splashAd = null;
        this.splashListener = null;

    }

    /**
     * Same checks as loadInterstitial, including a live activity; each valid call builds its own
     * NativeLoader.
     */
    public void loadNative(Activity context, String postId, int adCount, float widthDp, BannerListener listener) {
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            return;
        }
        if (context == null || context.isFinishing()) {
            if (listener != null)
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_context());
            return;
        }
        new NativeLoader().loadNative(context, postId, adCount, widthDp, listener);
    }

    /**
     * A null error gives 0; otherwise the SDK code is mapped through StringUtils.mapErrorCode.
     */
    public final int getErrorCode(AdError adError) {
        int code = 0;
        if (adError != null) {
            code = StringUtils.getInstance().mapErrorCode(adError.getCode());
        }
        return code;
    }

    /**
     * Inner class so it can call the enclosing getErrorCode. Each instance holds the ATNative and
     * listener of one request.
     */
    public class NativeLoader {
        public ATNative nativeAd;
        public BannerListener listener;

        public void loadNative(Activity context, String postId, int adCount, float widthDp, BannerListener listener) {
            this.listener = listener;
            this.nativeAd = new ATNative(context, postId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // listener here is the method parameter, which shadows the field of the same
                    // name.
                    if (listener != null)
                        listener.onAtNativeLoad(nativeAd);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (listener != null)
                        listener.onError(getErrorCode(adError), adError.getDesc());
                    // Cleared only after the listener has been told.
                    nativeAd = null;
                }
            });
            Map<String, Object> localParams = new HashMap<>();
            // widthDp is passed as given, not converted to pixels as BannerLoader does, and the
            // height is 0.
            localParams.put("key_width", widthDp);
            localParams.put("key_height", 0);
            nativeAd.setLocalExtra(localParams);
            nativeAd.makeAdRequest();
        }
    }

    public class BannerLoader {
        public ATBannerView bannerView;
        public BannerListener listener;

        public void loadBanner(Context context, String postId, float widthDp, float heightDp, BannerListener listener) {
            this.listener = listener;
            this.bannerView = new ATBannerView(context);
            bannerView.setPlacementId(postId);
            // Height wraps its content unless heightDp is positive: heightDp 0 gives WRAP_CONTENT,
            // 50 gives dp2px(50).
            int width = DisplayUtils.getInstance().dp2px(widthDp);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (heightDp > 0)
                height = DisplayUtils.getInstance().dp2px(heightDp);
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (listener != null)
                        listener.onAtBannerLoad(bannerView);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (listener != null)
                        listener.onError(getErrorCode(adError), adError.getDesc());
                    // The view is dropped after the listener hears of the failure.
                    bannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // Close notifies the listener first, then drops the view.
                    if (listener != null)
                        listener.onClose();
                    bannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                // Auto-refresh failures and the other banner events above are not forwarded to the
                // listener.
                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            bannerView.loadAd();
        }
    }

}
