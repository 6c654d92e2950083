// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import standin.Screens;
import standin.Started;

public final class GDTAdSdk {

    private GDTAdSdk() {
    }

    /** Starts the SDK when the app id is not empty; without one every load answers no ad. */
    public static void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            Screens.install(context);
            Started.set(Started.GDT);
        }
    }
}
