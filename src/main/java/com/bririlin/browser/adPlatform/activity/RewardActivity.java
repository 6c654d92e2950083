/*
 * Runs one reward or full-screen video ad request. parseIntent reads the request type from the
 * launch or new intent, loadForType or loadWithConfig picks a PostConfig, and a load method hands
 * its code id to one ad manager along with the shared adListener. The listener shows a loaded ad
 * on top of this activity and sets the rewarded, clicked and exposed flags; on failure it goes
 * through handleLoadError, which tries another config, retries once or shows an error. Registering
 * as an application lifecycle callback captures the proxy activity the ad SDK opens, which hosts
 * reward tips. On destroy the outcome is pushed to RewardAdManager's subject, which is then
 * completed.
 */
package com.bririlin.browser.adPlatform.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.RewardVideoListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.AdStrings;
import ad.manager.KsAdManager;
import ad.manager.RewardAdManager;
import ad.manager.RewardTipsManager;
import ad.manager.TencentAdManager;
import app.data.device.DeviceInfo;
import lib.shared.app.session.SessionTracker;
import app.config.StringUtils;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.coefficient.whoever.ampere.R;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.data.Tips;
import com.bririlin.browser.adPlatform.view.LoadingView;

public class RewardActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_APP = 2;
    public static final int WINDOW_STYLE_BOOK = 3;
    public static final int WINDOW_STYLE_TASK = 4;

    /**
     * Kept from the intent's "type" extra and read again in finish to choose between preloading
     * the next reward video and releasing full-screen ads.
     */
    public String requestType;
    public String scene;
    /**
     * Last code id passed to any load method; retryLoad sends it with the failed source when
     * asking for a replacement config.
     */
    public String posId;
    /**
     * adSource, adFormat and adCode describe the config most recently loaded and are copied into
     * the PostConfig published from onDestroy.
     */
    public String adSource;
    public String adFormat;
    public String adCode;
    public int setScene;
    /**
     * Raised only by retryLoad, so handleLoadError can tell a first failure (0) from a failure
     * after a retry.
     */
    public int retryCount;
    /**
     * Read in onDestroy: true means a reward config is published, false means null is published.
     */
    public boolean rewarded = false;
    public boolean clicked;
    /**
     * Cleared by loadForType and set by handleLoadError; finish skips the reward preload when it
     * is true.
     */
    public boolean requestFailed = false;
    /**
     * Makes reportShow send its report at most once per activity instance, however many callbacks
     * call it.
     */
    public boolean exposed = false;

    public LoadingView loadingView;
    public TextView closeView;
    /**
     * The ad SDK's own activity, captured in onActivityCreated; used as the host for reward tips
     * and may be null before the ad opens.
     */
    public Activity proxyActivity;

    /**
     * Shared by every loader, so one set of callbacks serves all ad sources; each load callback
     * does nothing once this activity is finishing or the ad is null.
     */
    public RewardVideoListener adListener = new RewardVideoListener() {
        @Override
        public void onAdFailed(String adSource, int code, String msg) {
            handleLoadError(adSource, code, msg);
        }

        @Override
        public void onAdLoadStart() {
            loading(AdStrings.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void onTtRewardLoad(TTRewardVideoAd ad) {
            if (isFinishing() || ad == null) return;
            ad.showRewardVideoAd(RewardActivity.this);
        }

        @Override
        public void onAtRewardLoad(ATRewardVideoAd ad) {
            if (isFinishing() || ad == null) return;
            // This ad type is shown only if it reports ready; otherwise nothing happens and no
            // error is raised here.
            if (ad.isAdReady()) ad.show(RewardActivity.this);
        }

        @Override
        public void onTtFullScreenLoad(TTFullScreenVideoAd ad) {
            if (isFinishing() || ad == null) return;
            ad.showFullScreenVideoAd(RewardActivity.this);
        }

        @Override
        public void onKsFullScreenLoad(KsFullScreenVideoAd ad) {
            if (isFinishing() || ad == null) return;
            ad.showFullScreenVideoAd(RewardActivity.this, null);
        }

        @Override
        public void onGdtRewardLoad(RewardVideoAD ad) {
            if (isFinishing() || ad == null) return;
            ad.showAD(RewardActivity.this);
        }

        @Override
        public void onKsRewardLoad(KsRewardVideoAd ad) {
            if (isFinishing() || ad == null) return;
            ad.showRewardVideoAd(RewardActivity.this, null);
        }

        @Override
        public void onShow() {
            rewarded = true;
            // A popup is shown on the proxy activity only when shouldShowPopup allows it;
            // otherwise tips are chosen by scene alone.
            if (shouldShowPopup()) {
                RewardTipsManager.getInstance().showRewardTips(proxyActivity, setScene, scene);
            } else {
                RewardTipsManager.getInstance().showTipsForType(scene);
            }
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
            reportShow();
        }

        @Override
        public void onVideoComplete() {
            // error() is reused to put the success text in the loading view and reveal the close
            // button.
            error(AdStrings.getInstance().getStrings().getAd_unknown_success());
            rewarded = true;
            reportShow();
        }

        @Override
        public void onError(int code, String message) {
            // Failures raised during playback go through the same recovery path as load failures,
            // with a fixed source value.
            handleLoadError("4", code, message);
        }

        @Override
        public void onClose() {
            rewarded = true;
            RewardTipsManager.getInstance().cancelRepeat();
            RewardTipsManager.getInstance().removeTipsView(proxyActivity);
            // Closing the ad ends this activity too, which leads to the result being published in
            // onDestroy.
            finish();
        }

        @Override
        public void onClick() {
            clicked = true;
            rewarded = true;
            // For this scene an extra typed report is sent; reportShow itself does nothing for the
            // same scene.
            if ("10".equals(scene)) {
                AdEventReporter.getInstance().sendTypeReport("9");
            }
            reportShow();
        }
    };

    /**
     * With an empty type an error is shown and no load starts; requestType, scene and setScene
     * keep their earlier values.
     */
    public final void parseIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_type(), type));
            return;
        }
        requestType = type;
        scene = intent.getStringExtra("scene");
        setScene = intent.getIntExtra("setScene", 0);
        loadForType(type);
    }

    /**
     * True only when setScene is positive, the proxy activity is alive and the app config's popup
     * tips have offon_window set to "1"; a null tips object gives false.
     */
    public final boolean shouldShowPopup() {
        Tips tips = StringUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (setScene <= 0 || proxyActivity == null || proxyActivity.isFinishing()
                || tips == null) {
            return false;
        }
        return "1".equals(tips.getOffon_window());
    }

    /**
     * Example: on the first failure with no unblocked reward config, retryCount is 0, so retryLoad
     * runs and raises it to 1; if that replacement fails too and there is still no alternate, the
     * error branch shows the message.
     */
    public final void handleLoadError(String adSource, int code, String msg) {
        requestFailed = true;
        // When FallbackAdManager is enabled, a failure is shown at once and no fallback config is tried.
        if (FallbackAdManager.getInstance().isEnabled()) {
            error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_error(), code, msg));
            return;
        }
        PostConfig alternate = AdConfigManager.getInstance().getFirstUnblockedReward();
        // An unblocked alternate is loaded while retryCount is at most 2; this path does not raise
        // retryCount.
        if (alternate != null && retryCount <= 2) {
            loadWithConfig(alternate);
        } else if (retryCount > 0) {
            error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_error(), code, msg));
        } else {
            retryLoad(adSource,
                    AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_try(), code, msg),
                    AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_error(), code, msg));
        }
    }

    /**
     * Type "4" loads a reward video from the post config and type "5" a full-screen video from the
     * full config; any other type shows the unknown-type error.
     */
    public final void loadForType(String type) {
        requestFailed = false;
        if ("4".equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getPostConfig();
            if (config != null
                    && !TextUtils.isEmpty(config.getAd_source())
                    && !TextUtils.isEmpty(config.getAd_code())) {
                loadWithConfig(config);
            } else {
                error(AdStrings.getInstance().getStrings().getAd_unknown_config());
            }
        } else if ("5".equals(type)) {
            PostConfig config = AdConfigManager.getInstance().getFullConfig();
            if (config != null
                    && !TextUtils.isEmpty(config.getAd_source())
                    && !TextUtils.isEmpty(config.getAd_code())) {
                adSource = config.getAd_source();
                adFormat = config.getAd_type();
                adCode = config.getAd_code();
                // Full-screen videos are routed only to KsAdManager (source "5") or AdManager
                // (source "1"); any other source is reported as unknown.
                if ("5".equals(config.getAd_source())) {
                    loadKsFullScreenVideo(config.getAd_code());
                } else if ("1".equals(config.getAd_source())) {
                    loadTTFullScreenVideo(config.getAd_code());
                } else {
                    error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
                }
            } else {
                error(AdStrings.getInstance().getStrings().getAd_unknown_config());
            }
        } else {
            error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    /**
     * Records the config's fields, then routes by source: "5" to KsAdManager, "1" to AdManager,
     * "3" to TencentAdManager, "8" to FallbackAdManager; a null config is ignored without any
     * message.
     */
    public final void loadWithConfig(PostConfig config) {
        if (config == null) return;
        adSource = config.getAd_source();
        adFormat = config.getAd_type();
        adCode = config.getAd_code();
        if ("5".equals(config.getAd_source())) {
            loadKsRewardVideo(config.getAd_code());
        } else if ("1".equals(config.getAd_source())) {
            loadTTRewardVideo(config.getAd_code());
        } else if ("3".equals(config.getAd_source())) {
            loadTencentRewardVideo(config.getAd_code());
        } else if ("8".equals(config.getAd_source())) {
            loadFallbackRewardVideo(config.getAd_code());
        } else {
            error(AdStrings.format(AdStrings.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
        }
    }

    public final void loadKsFullScreenVideo(String codeId) {
        posId = codeId;
        KsAdManager.getInstance().loadFullScreenVideo(codeId, adListener);
    }

    public final void loadTTFullScreenVideo(String codeId) {
        posId = codeId;
        AdManager.getInstance().loadFullScreenVideo(codeId, adListener);
    }

    public final void loadKsRewardVideo(String codeId) {
        posId = codeId;
        KsAdManager.getInstance().loadRewardVideo(codeId, adListener);
    }

    public final void loadTTRewardVideo(String codeId) {
        posId = codeId;
        AdManager.getInstance().loadRewardVideo(codeId, adListener);
    }

    public final void loadTencentRewardVideo(String codeId) {
        posId = codeId;
        TencentAdManager.getInstance().loadRewardVideo(codeId, adListener);
    }

    public final void loadFallbackRewardVideo(String codeId) {
        posId = codeId;
        FallbackAdManager.getInstance().loadRewardVideo(codeId, adListener);
    }

    public final void reportShow() {
        // Nothing is sent when this instance has already reported or when scene is "10".
        if (exposed || "10".equals(scene)) {
            return;
        }
        exposed = true;
        DeviceInfo.getInstance().report("1", null);
    }

    // Asks for a replacement config for the failed source and loads it.
    public final void retryLoad(String adSource, String loadingText, String errorText) {
        // Raised before loading so that a failure of the replacement takes the error branch in
        // handleLoadError when no alternate exists.
        retryCount++;
        RewardTipsManager.getInstance().removeTipsView(proxyActivity);
        // Cached ads are reset before asking for the alternate config, and any tips view from the
        // failed attempt is removed first.
        AdConfigManager.getInstance().resetAds();
        PostConfig config = AdConfigManager.getInstance().getAlternateConfig(adSource, posId);
        if (config != null
                && !TextUtils.isEmpty(config.getAd_source())
                && !TextUtils.isEmpty(config.getAd_code())) {
            // The loading text is shown only when a usable config was found; an unknown source or
            // a missing config shows errorText instead.
            loading(loadingText);
            this.adSource = config.getAd_source();
            adFormat = config.getAd_type();
            adCode = config.getAd_code();
            if ("5".equals(config.getAd_source())) {
                loadKsRewardVideo(config.getAd_code());
            } else if ("1".equals(config.getAd_source())) {
                loadTTRewardVideo(config.getAd_code());
            } else if ("3".equals(config.getAd_source())) {
                loadTencentRewardVideo(config.getAd_code());
            } else if ("8".equals(config.getAd_source())) {
                loadFallbackRewardVideo(config.getAd_code());
            } else {
                error(errorText);
            }
        } else {
            error(errorText);
        }
    }

    /**
     * Clears any tips, shows the message and turns the close view into a button that finishes this
     * activity.
     */
    public void error(String msg) {
        RewardTipsManager.getInstance().cancelRepeat();
        RewardTipsManager.getInstance().removeTipsView(proxyActivity);
        if (loadingView != null) loadingView.showError(msg);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters here as well as in onDestroy, so proxy activities opened after finish are
        // not captured.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        // Paired with setRewardShown(true) in onCreate; onDestroy clears it again.
        RewardAdManager.getInstance().setRewardShown(false);
        if ("4".equals(requestType)) {
            AdConfigManager.getInstance().resetAds();
            // The next reward video is preloaded only if no load failure was recorded since the
            // last loadForType.
            if (!requestFailed) {
                AdConfigManager.getInstance().preloadRewardVideo();
            }
        } else {
            AdConfigManager.getInstance().releaseFullScreenAds();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.lo_view);
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeView = findViewById(R.id.tv_close);
        closeView.setText(AdStrings.getInstance().getStrings().getAd_close());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up lo_view and tv_close in it.
        setContentView(R.layout.activity_reward);
        // The views are needed by parseIntent below, before BaseActivity's own initViews call.
        initViews();
        // Registration happens before parseIntent, so the proxy activity opened by a quick load is
        // still captured.
        RewardAdManager.getInstance().setRewardShown(true);
        getApplication().registerActivityLifecycleCallbacks(this);
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts a fresh request on this instance; flags such as rewarded, exposed and retryCount
        // carry over from the earlier request.
        parseIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        SessionTracker.getInstance().start();
    }

    /**
     * notifyCallback receives the rewarded flag, then the subject gets either one config or null
     * and is always completed.
     */
    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        RewardAdManager.getInstance().setRewardShown(false);
        RewardAdManager.getInstance().notifyCallback(rewarded);
        if (rewarded) {
            // reportShow still respects the exposed flag, so a show already reported by a callback
            // is not sent again.
            reportShow();
            PostConfig config = new PostConfig();
            String type = RewardAdManager.getInstance().getType();
            // RewardAdManager's type, when non-empty, overrides the stored adSource in the
            // published config.
            config.setAd_source(TextUtils.isEmpty(type) ? adSource : type);
            config.setAd_type(adFormat);
            config.setAd_code(adCode);
            // is_click is "1" when onClick fired during this request, otherwise "0".
            config.setIs_click(clicked ? "1" : "0");
            RewardAdManager.getInstance().getSubject().onNext(config);
        } else {
            RewardAdManager.getInstance().getSubject().onNext(null);
        }
        RewardAdManager.getInstance().getSubject().onCompleted();
    }

    /**
     * The close view becomes INVISIBLE, so it keeps its layout space while a load is running.
     */
    public void loading(String msg) {
        if (loadingView != null) loadingView.showLoading(msg);
        if (closeView != null) {
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Any of the three SDK proxy activity types created anywhere in the app while registered
        // replaces proxyActivity; other activities leave it unchanged.
        if (activity instanceof BaseProxyActivity) {
            proxyActivity = activity;
        } else if (activity instanceof ADActivity) {
            proxyActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            proxyActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * proxyActivity is not cleared when that activity is destroyed, so callers check it for null
     * and isFinishing before using it.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
