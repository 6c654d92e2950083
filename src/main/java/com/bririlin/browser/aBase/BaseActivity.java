package com.bririlin.browser.aBase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Observer;

import app.base.BasePresenter;
import app.common.core.manager.AdManager;
import book.dialog.LoadingDialog;

/**
 * Activity base: a presenter slot, a main-thread handler, the loading and VIP dialogs.
 * initViews then initData run once onCreate (and its subclass body) is done, unless the screen
 * is already finishing.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public P presenter;
    public Handler handler;
    public LoadingDialog loadingDialog;
    public boolean fullScreen;

    public abstract void initViews();

    public abstract void initData();

    /**
     * Call before super.onCreate.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            initViews();
            initData();
        }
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
        if (presenter != null) {
            presenter.release();
        }
    }
}
