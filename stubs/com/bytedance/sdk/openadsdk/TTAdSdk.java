// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import standin.Screens;

public final class TTAdSdk {

    /** Init error of the stand-in: no app id given. */
    static final int ERROR_NO_APP_ID = 40000;

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** Answers at once: success with an app id, fail without one. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            if (callback != null) {
                callback.fail(ERROR_NO_APP_ID, "app id is empty");
            }
            return;
        }
        Screens.install(context);
        synchronized (TTAdSdk.class) {
            if (manager == null) {
                manager = new TTAdManager();
            }
        }
        if (callback != null) {
            callback.success();
        }
    }

    /** The manager once init has succeeded, else null. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
