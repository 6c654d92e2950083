// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

import standin.Screens;
import standin.Started;

public final class ATSDK {

    private ATSDK() {
    }

    /** Starts the SDK when the app id is not empty; without one every load fails. */
    public static void init(Context context, String appId, String appKey) {
        if (!TextUtils.isEmpty(appId)) {
            Screens.install(context);
            Started.set(Started.TOPON);
        }
    }

    /** The channel changes nothing in the stand-in. */
    public static void setChannel(String channel) {
    }
}
