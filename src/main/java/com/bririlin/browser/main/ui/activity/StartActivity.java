/*
 * Splash screen that lets the user into the app only after three flags are set: adClosed,
 * configLoaded and loginSucceeded. Each event that sets one of them calls navigateWhenReady, which
 * opens FullGameActivity or MainActivity at most once and then finishes. The chain is: config
 * load, then on success a phone-state permission request, then an OAID fetch, then loadSplashAd.
 * loadSplashAd starts login and, in the same call, picks an ad network from the splash config or
 * marks the ad as closed right away. The ad network callbacks come back through SplashListener,
 * and config and login failures show dialogs whose dismissal retries the failed step.
 */
package com.bririlin.browser.main.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import netlib.http.config.HttpConfig;
import ad.listener.SplashListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.AdStrings;
import ad.manager.KsAdManager;
import ad.manager.TencentAdManager;
import app.config.DisplayUtils;
import app.config.StringUtils;
import app.device.OaidLoader;
import app.shared.core.dialog.DialogBuilder;
import app.net.CommonParams;
import app.shared.core.permission.callback.PermissionCallback;
import app.shared.core.permission.manager.PermissionManager;
import app.shared.core.permission.entity.PermissionRequest;
import app.shared.core.start.presenter.StartPresenter;
import app.shared.core.start.view.StartView;
import app.data.device.DeviceInfo;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.coefficient.whoever.ampere.R;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.bririlin.browser.aBase.BaseTopActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.html.activity.FullGameActivity;
import com.bririlin.browser.main.entity.AppConfig;

public class StartActivity extends BaseTopActivity implements StartView, SplashListener {
    /**
     * Guard that keeps navigateWhenReady from starting the next screen twice when several
     * callbacks arrive.
     */
    public boolean navigated = false;
    /**
     * Looked up only when a usable splash config exists; the onSuccess handlers treat a null
     * container as a closed ad.
     */
    public FrameLayout splashContainer;
    /**
     * Created lazily by getPresenter and dropped in onDestroy, so a later getPresenter call builds
     * and attaches a new one.
     */
    public StartPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);

        // Hides the navigation and status bars in sticky immersive mode; setAttributes is needed
        // to apply the changed params to the window.
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(getWindow().getAttributes());
        setContentView(R.layout.activity_start);
        // Common request params are set again after the permission step and before login, so each
        // request uses whatever CommonParams holds at that point.
        HttpConfig.setCommonParams(CommonParams.getInstance().getCommonParams());
        requestConfig();
    }

    @Override
    public void onDestroy() {
        getWindow().setBackgroundDrawable(null);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

    /**
     * 配置获取
     */
    public final void requestConfig() {
        getPresenter().loadConfig();
    }

    /**
     * 开屏广告加载
     */
    public final void loadSplashAd() {
        HttpConfig.setCommonParams(CommonParams.getInstance().getCommonParams());

        // Login runs alongside the splash ad, and navigation waits for both to finish.
        getPresenter().login();
        PostConfig config = AdConfigManager.getInstance().getSplashConfig();
        // A missing config, ad source or ad code marks the ad as closed, so navigation then waits
        // only on login.
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            splashContainer = findViewById(R.id.splash_container);
            // Each source code picks a manager; only the Tencent path gets the container directly,
            // and the others hand an ad object back through an onSuccess overload.
            if ("5".equals(config.getAd_source())) {
                KsAdManager.getInstance().loadSplash(config.getAd_code(), StartActivity.this);
            } else if ("3".equals(config.getAd_source())) {
                TencentAdManager.getInstance().loadSplash(config.getAd_code(), splashContainer, StartActivity.this);
            } else if ("1".equals(config.getAd_source())) {
                AdManager.getInstance().loadSplash(config.getAd_code(),StartActivity.this);
            }else if ("8".equals(config.getAd_source())) {
                FallbackAdManager.getInstance().loadSplash(config.getAd_code(),StartActivity.this);
            } else {
                // An unrecognised source counts as closed without calling navigateWhenReady; the
                // later login success triggers navigation instead.
                adClosed = true;
            }
        } else {
            adClosed = true;
        }
    }

    /**
     * 请求权限并获取设备标识
     */
    public final void requestPermissionsAndFetchId() {
        PermissionManager.getInstance().request(this, new PermissionCallback() {
            @Override
            public PermissionRequest[] getPermissions() {
                return new PermissionRequest[]{
                        new PermissionRequest(Manifest.permission.READ_PHONE_STATE, "", 0x65)
                };
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public void onPermissionResult(final boolean isSuccess) {
                HttpConfig.setCommonParams(CommonParams.getInstance().getCommonParams());
                new OaidLoader().requestOaid(getApplicationContext(), new OaidLoader.OaidCallback() {
                    @Override
                    public void onOaidReceived(@NonNull String oaid) {
                        // Switches to the UI thread before touching the dialog and views, whatever
                        // thread delivers the OAID.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                                loadSplashAd();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * clicked records a tap on the splash ad, so that returning to this activity in onResume
     * counts as the ad closing.
     */
    public boolean adClosed, configLoaded, loginSucceeded, clicked;

    /**
     * 准备好了就跳转
     */
    public final void navigateWhenReady() {
        // For example, with config loaded and login done while the ad is still showing, nothing
        // happens until onClose sets adClosed.
        if (adClosed && configLoaded && loginSucceeded) {
            if (navigated)
                return;
            navigated = true;
            // Full-game mode replaces the main screen entirely; either way this activity finishes
            // so the user cannot go back to the splash.
            if (StringUtils.getInstance().isFullGameMode()) {
                Intent intent = new Intent(getApplicationContext(), FullGameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 配置成功回调
     */
    @Override
    public void showConfig(AppConfig config) {
        // The flag is set even while finishing, but the next step in the chain starts only for a
        // live activity.
        configLoaded = true;
        if (!isFinishing()) {
            requestPermissionsAndFetchId();
        }
    }

    @Override
    public void showLoginError(final int code, final String message) {
        // Without a cancel button and with outside and back cancellation off, confirming is the
        // only way to close the dialog, and that close retries login.
        if (!isFinishing()) {
            closeLoadingDialog();
            try {
                DialogBuilder builder = DialogBuilder.create(getContext());
                builder.setTitleText("提示");
                builder.setContentText(message);
                builder.setConfirmText("确认");
                builder.setContentTextSize(DisplayUtils.getInstance().dpToPx(14.0F));
                builder.setConfirmTextColor(Color.parseColor("#FF5760"));
                builder.setContentTextColor(Color.parseColor("#333333"));
                builder.setOutsideCancelable(false);
                builder.setOnConfirmListener(null);
                builder.setBackCancelable(false);
                builder.setCancelVisible(false);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
                        // Login state is reset before retrying, so the new attempt starts fresh.
                        DeviceInfo.getInstance().resetLogin();
                        getPresenter().login();
                    }
                });
                builder.show();
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void showLoginSuccess() {
        closeLoadingDialog();
        // The loading dialog closes first, then navigation runs if the ad and config are already
        // done.
        loginSucceeded = true;
        navigateWhenReady();
    }

    /**
     * 手动重试加载配置
     */
    @Override
    public void showErrorView(final int code, final String message) {
        if (!isFinishing()) {
            closeLoadingDialog();
            try {
                DialogBuilder builder = DialogBuilder.create(getContext());
                builder.setTitleText("提示");
                builder.setContentText(message);
                builder.setConfirmText("确认");
                builder.setContentTextSize(DisplayUtils.getInstance().dpToPx(14.0F));
                builder.setConfirmTextColor(Color.parseColor("#FF5760"));
                builder.setContentTextColor(Color.parseColor("#333333"));
                builder.setOutsideCancelable(false);
                builder.setBackCancelable(false);
                builder.setOnConfirmListener(null);
                builder.setCancelVisible(false);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A repeated config load that succeeds calls showConfig again, which
                        // restarts the permission, OAID and splash chain.
                        requestConfig();
                    }
                });
                builder.show();
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //-----------------------------------开屏广告回调事件------------------------------------------
    public void showLoading() {

    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
        // Only recorded here; onResume turns it into a close once the user comes back from where
        // the click led.
        clicked = true;
    }

    @Override
    public void onTimeOut() {
        adClosed = true;
        navigateWhenReady();
    }

    @Override
    public void onClose() {
        adClosed = true;
        navigateWhenReady();
    }

    @Override
    public void onSuccess(TTSplashAd ad) {
        if (isFinishing())
            return;
        // A missing container or ad is treated as a close so the splash screen cannot hang.
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            splashContainer.addView(ad.getSplashView());
        } else {
            onClose();
        }
    }

    @Override
    public void onSuccess(KsSplashScreenAd ad, final String event_id) {
        if (isFinishing())
            return;
        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                // Tells the event reporter that the ad was shown, passing the request's event id,
                // then forwards to onShow.
                AdEventReporter.getInstance().reportAdShown("5", "0", "6", event_id);
                onShow();
            }

            @Override
            public void onAdShowEnd() {
                // End, skip and error all free the ad through releaseSplash; end and skip count as
                // a close, and an error goes through onError, which also unblocks navigation.
                onClose();
                KsAdManager.getInstance().releaseSplash();
            }

            public void onAdShowError(int code, String extra) {
                KsAdManager.getInstance().releaseSplash();
                StartActivity.this.onError(code, extra);
            }

            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            public void onSkippedAd() {
                onClose();
                KsAdManager.getInstance().releaseSplash();
            }
        };
        Fragment splashFragment = ad.getFragment(interactionListener);
        // The ad arrives as a fragment placed in the splash container; commitAllowingStateLoss
        // avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.splash_container, splashFragment).commitAllowingStateLoss();
    }

    @Override
    public void onError(int code, String message) {
        // An ad failure is handled the same as a close, so the user still moves on once config and
        // login are done.
        adClosed = true;
        navigateWhenReady();
    }

    @Override
    public void onSuccess(SplashAD ad) {
        if (isFinishing())
            return;
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            // The ad draws itself into the cleared container.
            ad.showAd(splashContainer);
        } else {
            onClose();
        }
    }

    public StartPresenter getPresenter() {
        if (presenter == null) {
            presenter = new StartPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a click took the user away, coming back here counts as the ad closing; on a normal
        // first resume clicked is false and nothing happens.
        if (clicked) {
            adClosed = true;
            navigateWhenReady();
        }
    }

    @Override
    public void onSuccess(ATSplashAd ad) {
        if (isFinishing())
            return;
        if (splashContainer != null && ad != null) {
            splashContainer.removeAllViews();
            // The ad needs both the activity and the container to show itself.
            ad.show(this, splashContainer);
        } else {
            onClose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to PermissionManager so the pending PermissionCallback gets its
        // onPermissionResult.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
