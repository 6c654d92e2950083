package com.bririlin.browser.aBase;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.BasePresenter;

/**
 * Activity base: a presenter slot over BaseTopActivity's main-thread handler and loading and VIP
 * dialogs. initViews then initData run once onCreate (and its subclass body) is done, unless the
 * screen is already finishing.
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseTopActivity {

    /**
     * Released in onDestroy when set; the field is not cleared afterwards.
     */
    public P presenter;

    public abstract void initViews();

    public abstract void initData();

    /**
     * Call before super.onCreate.
     */
    public void setFullScreen(boolean fullScreen) {
        // Inverse of setStatusBarEnabled: true hides the status bar.
        setStatusBarEnabled(!fullScreen);
    }

    /**
     * Runs after onCreate and any state restore, so views and data start from a finished setup; a
     * subclass that calls finish() in onCreate skips both.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            initViews();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
