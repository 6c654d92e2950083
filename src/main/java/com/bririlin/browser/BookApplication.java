package com.bririlin.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.KsAdManager;
import ad.manager.TencentAdManager;
import app.config.AppConfigStore;
import app.constants.AppConstants;
import app.info.AppConfigCache;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application: holds the app context and the activity on top, measures how long the app
 * stayed in the background, sets up the downloader and applies the saved config so the ad SDKs
 * start once their ids are known.
 */
public class BookApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static BookApplication instance;

    public Activity tempActivity;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    public int startedCount;
    public long backgroundSince;
    public long backTimeMillis;

    public boolean ttInited, gdtInited, ksInited, topOnInited;

    public static BookApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run from here on can use getInstance(); before onCreate it returns
        // null.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // The downloader is set up before any download can start.
        FileDownloader.setup(this);
        // A config saved by an earlier start is applied at once; a fresh install applies the
        // fetched one from the start screen.
        AppConfigCache.getInstance().applyConfig(AppConfigStore.getInstance().loadConfig(this));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The activity on top (the last one resumed or created), null when none lives.
     */
    public Activity getTempActivity() {
        return tempActivity;
    }

    /**
     * How long the app last stayed in the background, i.e. the time spent in another app.
     */
    public long getBackTimeMillis() {
        return backTimeMillis;
    }

    /**
     * Starts each ad SDK once its id is known; called whenever a config is applied.
     */
    public void initSdks() {
        // Each flag is set before its init, so later config applies start each SDK only once. An
        // SDK whose id is still empty is tried again on the next apply.
        if (!ttInited && !TextUtils.isEmpty(AppConstants.secondaryToken)) {
            ttInited = true;
            AdManager.getInstance().initSdk(this);
        }
        if (!gdtInited && !TextUtils.isEmpty(AppConstants.tertiaryToken)) {
            gdtInited = true;
            TencentAdManager.getInstance().initSdk(this);
        }
        if (!ksInited && !TextUtils.isEmpty(AppConstants.quaternaryToken)) {
            ksInited = true;
            KsAdManager.getInstance().initSdk(this);
        }
        if (!topOnInited && !TextUtils.isEmpty(AppConstants.appKey)) {
            topOnInited = true;
            FallbackAdManager.getInstance().init(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Counted on create as well, so an activity that is not yet resumed is already on top.
        tempActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // This is the first start after the app went to the background; backgroundSince > 0 skips
        // the very first launch. Example: stopped at 10,000 ms and started at 25,000 ms gives
        // 15,000 ms. elapsedRealtime keeps counting while the device sleeps.
        if (startedCount == 0 && backgroundSince > 0) {
            backTimeMillis = SystemClock.elapsedRealtime() - backgroundSince;
            backgroundSince = 0;
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        tempActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The guard keeps the count from going negative.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // The last visible activity stopped, so the app went to the background.
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the destroyed activity is still the one recorded; it then stays null
        // until the next create or resume.
        if (tempActivity == activity) {
            tempActivity = null;
        }
    }
}
