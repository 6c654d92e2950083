package com.bririlin.browser.aBase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Observer;

import ad.manager.InterstitialAdManager;
import app.common.core.manager.AdManager;
import app.data.device.DeviceInfo;
import book.dialog.LoadingDialog;

/**
 * Base of the top-level screens (start, main) and, through BaseActivity, of the others: status
 * bar switch, a main-thread handler, the loading dialog, the VIP dialog and the interstitial
 * ("insert") shown once the user is known.
 */
public class BaseTopActivity extends AppCompatActivity {

    public Handler handler;
    public LoadingDialog loadingDialog;
    public boolean statusBarEnabled = true;

    /**
     * Call before super.onCreate; false hides the status bar.
     */
    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
    }

    /**
     * The fullscreen flag is read only here, so setStatusBarEnabled(false) has no effect once this
     * has run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!statusBarEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    public Context getContext() {
        return this;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * One dialog is kept and reused for every message; nothing is shown on a finishing screen.
     */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showMessage(message);
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showVipOpenDialog() {
        if (!isFinishing()) {
            new VipOpenDialog(this).show();
        }
    }

    /**
     * The interstitial ad, for users who see ads.
     */
    public void showInsetrDialog() {
        if (!isFinishing() && !DeviceInfo.getInstance().isAdFree()) {
            InterstitialAdManager.getInstance().showAdAfterDelayText(null);
        }
    }

    /**
     * After destroy, posted runnables are dropped, an Observer screen is taken off the ad manager,
     * and an open loading dialog is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this instanceof Observer) {
            AdManager.getInstance().unregister((Observer) this);
        }
        closeLoadingDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
