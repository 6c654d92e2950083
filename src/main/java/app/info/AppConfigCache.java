package app.info;

import android.text.TextUtils;

import ad.manager.AdConfigManager;
import app.constants.AppConstants;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.WindowAppInfo;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.main.entity.DownloadConfig;
import com.bririlin.browser.main.entity.MobSdk;

/**
 * Holds the server config in memory and hands its parts on: the ad code config to
 * AdConfigManager, the SDK ids to AppConstants, then starts the SDKs whose ids are known.
 */
public class AppConfigCache {

    /**
     * Volatile makes the double-checked creation below hand out a fully built cache.
     */
    public static volatile AppConfigCache instance;

    public AppConfig config;

    public static AppConfigCache getInstance() {
        if (instance == null) {
            synchronized (AppConfigCache.class) {
                if (instance == null) {
                    instance = new AppConfigCache();
                }
            }
        }
        return instance;
    }

    public void applyConfig(AppConfig appConfig) {
        if (appConfig == null) {
            return;
        }
        // Stored before the parts are handed on, so code run from initSdks already sees the new
        // config through getConfig.
        this.config = appConfig;
        AdConfigManager.getInstance().setAdvConfig(appConfig.getAd_code_config());
        MobSdk mobSdk = appConfig.getMob_sdk();
        if (mobSdk != null) {
            // An empty id keeps the previous token, so a later config can add or replace ids but
            // never clear them.
            if (!TextUtils.isEmpty(mobSdk.getTt_id())) {
                AppConstants.secondaryToken = mobSdk.getTt_id();
            }
            if (!TextUtils.isEmpty(mobSdk.getTx_id())) {
                AppConstants.tertiaryToken = mobSdk.getTx_id();
            }
            if (!TextUtils.isEmpty(mobSdk.getKs_id())) {
                AppConstants.quaternaryToken = mobSdk.getKs_id();
            }
        }
        // Runs on every apply, after the tokens are set, so the SDKs see the ids of this config.
        if (BookApplication.getInstance() != null) {
            BookApplication.getInstance().initSdks();
        }
    }

    /**
     * The config last applied, null before any.
     */
    public AppConfig getConfig() {
        return config;
    }

    /**
     * The app the config promotes (down_info), named in the reward window's app tip; null when
     * the config names none.
     */
    public WindowAppInfo getAppInfo() {
        DownloadConfig downInfo = config != null ? config.getDown_info() : null;
        // down_info without an apk_name counts as no promoted app.
        if (downInfo == null || TextUtils.isEmpty(downInfo.getApk_name())) {
            return null;
        }
        WindowAppInfo info = new WindowAppInfo();
        info.name = downInfo.getApk_name();
        return info;
    }
}
