/*
 * Shows interstitial ads drawn from several ad platform managers, and falls back to a native ad
 * path. scheduleAd drops any pending show, then either calls playNextAd at once or posts it on a
 * main-looper handler. playNextAd hands off to the native ad while a reward ad is marked shown,
 * and on every third counted attempt. Otherwise showAdFromPlatforms shows the first preloaded
 * platform ad or starts a load with the shared listener. That listener shows loaded ads on the
 * application's temp activity. On close it clears every platform's interstitial and preloads the
 * next one through loadAdFromConfig.
 */
package ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.natives.Native;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.PostConfig;

import ad.listener.InterstitialListener;

public class InterstitialAdManager extends AdPermissionChecker {

    /**
     * Created lazily on the main looper by getHandler, so it stays null until the first delayed
     * show. Before then cancelPendingAd has nothing to remove.
     */
    public Handler handler;
    public volatile static InterstitialAdManager instance;
    /**
     * Counts playNextAd calls that a reward ad did not block. It starts at 1 and is incremented
     * before the modulo check, so the 2nd, 5th and 8th such calls land on a multiple of 3.
     */
    public int adCounter = 1;

    /**
     * One listener serves every show and load started by showAdFromPlatforms. Load callbacks show
     * the ad at once, and close, error and show events report through onAdStateChanged.
     */
    public InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onExpressAdLoad(TTNativeExpressAd ad) {
            // Every show path checks checkAllowed first.
            if (!checkAllowed(null)) {
                return;
            }
            // The ad goes on whatever activity the application reports. A missing or finishing
            // activity means the loaded ad is dropped without being shown.
            Activity tempActivity = BookApplication.getInstance().getTempActivity();
            if (ad != null && tempActivity != null && !tempActivity.isFinishing()) {
                onAdStateChanged(true);
                ad.showInteractionExpressAd(tempActivity);
            }
        }

        @Override
        public void onKsInterstitialLoad(KsInterstitialAd ksInterstitialAd) {
            if (!checkAllowed(null)) {
                return;
            }
            Activity tempActivity = BookApplication.getInstance().getTempActivity();
            if (ksInterstitialAd != null && tempActivity != null) {
                try {
                    if (!tempActivity.isFinishing()) {
                        onAdStateChanged(true);
                        // Playback is portrait with sound off. Any failure while building the
                        // config or showing is caught and printed instead of reaching the SDK
                        // callback.
                        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                .showLandscape(false)
                                .build();
                        config.setVideoSoundEnable(false);
                        ksInterstitialAd.showInterstitialAd(tempActivity, config);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onAtInterstitialLoad(ATInterstitial atInterstitial) {
            if (!checkAllowed(null)) {
                return;
            }
            Activity tempActivity = BookApplication.getInstance().getTempActivity();
            if (atInterstitial != null && tempActivity != null && !tempActivity.isFinishing()) {
                onAdStateChanged(true);
                atInterstitial.show(tempActivity);
            }
        }

        @Override
        public void onGdtInterstitialLoad(UnifiedInterstitialAD ad) {
            if (!checkAllowed(null)) {
                return;
            }
            Activity tempActivity = BookApplication.getInstance().getTempActivity();
            if (ad != null && tempActivity != null && !tempActivity.isFinishing()) {
                onAdStateChanged(true);
                ad.show(tempActivity);
            }
        }

        @Override
        public void onClose() {
            // Each platform manager is told to clear or release its interstitial before
            // loadAdFromConfig starts the next preload.
            onAdStateChanged(false);
            AdManager.getInstance().clearInteraction();
            TencentAdManager.getInstance().clearInterstitial();
            KsAdManager.getInstance().releaseInterstitial();
            FallbackAdManager.getInstance().resetInterstitial();
            loadAdFromConfig();
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onError(int code, String message) {
            onAdStateChanged(false);
            // A failed interstitial falls through to the native ad, but only when it reports
            // ready.
            if (Native.getInstance().isReday()) {
                Native.getInstance().execute();
            }
        }

        @Override
        public void onShow() {
            onAdStateChanged(true);
        }
    };

    /**
     * Double-checked locking on a volatile field creates a single instance on first use.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Preloads with a null listener, not the shared one. Source "5" goes to KsAdManager, "3" to
     * TencentAdManager and "1" to AdManager. Any other source, including "8", loads nothing here,
     * and so does a missing config, source or code.
     */
    public void loadAdFromConfig() {
        PostConfig interstitialInsert = AdConfigManager.getInstance().getInsertConfig();
        if (interstitialInsert != null
                && !TextUtils.isEmpty(interstitialInsert.getAd_source())
                && !TextUtils.isEmpty(interstitialInsert.getAd_code())) {
            if ("5".equals(interstitialInsert.getAd_source())) {
                KsAdManager.getInstance().loadInterstitial(interstitialInsert.getAd_code(), null);
            } else if ("3".equals(interstitialInsert.getAd_source())) {
                TencentAdManager.getInstance().loadInterstitial(interstitialInsert.getAd_code(), null);
            } else if ("1".equals(interstitialInsert.getAd_source())) {
                AdManager.getInstance().loadInteractionAd(interstitialInsert.getAd_code(), null);
            }
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void showAdAfter(long delayMillis) {
        scheduleAd(delayMillis, true);
    }

    /**
     * The text is a whole number of seconds, not milliseconds.
     */
    public void showAdAfterDelayText(String delayTime) {
        scheduleAdFromDelayText(delayTime, true);
    }

    public void cancelPendingAd() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call drops whatever show was pending, so only the latest schedule fires. With
     * shouldPlayAd false the native ad runs at once if ready and nothing is scheduled. A delay of
     * 0 or less shows on the calling thread; a positive delay posts playNextAd to the main looper.
     */
    public void scheduleAd(long delayMillis, boolean shouldPlayAd) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        cancelPendingAd();

        if (!shouldPlayAd) {
            if (Native.getInstance().isReday()) {
                Native.getInstance().execute();
            }
            return;
        }
        if (delayMillis <= 0L) {
            playNextAd();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextAd();
                }
            }, delayMillis);
        }
    }

    public void scheduleAdFromDelayText(String delayTime, boolean shouldPlayAd) {
        if (!TextUtils.isEmpty(delayTime)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text. For example "5"
            // becomes 5000 ms, while empty or null text shows at once.
            int delaySeconds = Integer.parseInt(delayTime);
            long millis = delaySeconds * 1000;
            scheduleAd(millis, shouldPlayAd);
        } else {
            scheduleAd(0L, shouldPlayAd);
        }
    }

    public final void playNextAd() {
        // While a reward ad is marked shown, no interstitial is tried and adCounter is not
        // incremented. The native ad runs only if ready.
        if (RewardAdManager.getInstance().isRewardShown()) {
            if (Native.getInstance().isReday()) {
                Native.getInstance().execute();
            }
        } else {
            adCounter++;
            // every third attempt prefers the native ad when it is ready
            if (adCounter % 3 == 0) {
                if (Native.getInstance().isReday()) {
                    Native.getInstance().execute();
                } else {
                    showAdFromPlatforms();
                }
            } else {
                showAdFromPlatforms();
            }
        }
    }

    /**
     * Preloaded ads are checked in a fixed order: Ks, Tencent, AdManager, then Fallback, and the
     * first ready one is shown through listener. If none is ready, a load from the insert config
     * starts with listener attached, so the load callback shows it on arrival. Source "8" is
     * handled only here.
     */
    public final void showAdFromPlatforms() {
        if (KsAdManager.getInstance().hasInterstitialAd()) {
            KsAdManager.getInstance().showInterstitial(listener);
        } else if (TencentAdManager.getInstance().hasInterstitialAd()) {
            TencentAdManager.getInstance().showInterstitial(listener);
        } else if (AdManager.getInstance().hasInteractionAd()) {
            AdManager.getInstance().showInteraction(listener);
        } else if (FallbackAdManager.getInstance().isInterstitialReady()) {
            FallbackAdManager.getInstance().showInterstitial(listener);
        } else {
            PostConfig interstitialInsert = AdConfigManager.getInstance().getInsertConfig();
            if (interstitialInsert != null
                    && !TextUtils.isEmpty(interstitialInsert.getAd_source())
                    && !TextUtils.isEmpty(interstitialInsert.getAd_code())) {
                if ("5".equals(interstitialInsert.getAd_source())) {
                    KsAdManager.getInstance().loadInterstitial(interstitialInsert.getAd_code(), listener);
                } else if ("3".equals(interstitialInsert.getAd_source())) {
                    TencentAdManager.getInstance().loadInterstitial(interstitialInsert.getAd_code(), listener);
                } else if ("1".equals(interstitialInsert.getAd_source())) {
                    AdManager.getInstance().loadInteractionAd(interstitialInsert.getAd_code(), listener);
                } else if ("8".equals(interstitialInsert.getAd_source())) {
                    FallbackAdManager.getInstance().loadInterstitialInCurrent(interstitialInsert.getAd_code(), listener);
                }
            }
        }
    }

    /**
     * Empty here. The listener calls it with true before or on showing, and with false on close or
     * error.
     */
    public void onAdStateChanged(boolean isShowing) {
    }
}
