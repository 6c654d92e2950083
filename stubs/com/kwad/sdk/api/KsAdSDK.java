// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import standin.Screens;

public final class KsAdSDK {

    private static boolean started;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /** True when started, i.e. when the config has an app id. */
    public static synchronized boolean init(Context context, SdkConfig config) {
        if (config != null && !TextUtils.isEmpty(config.appId)) {
            Screens.install(context);
            started = true;
        }
        return started;
    }

    static synchronized boolean isStarted() {
        return started;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
