// Stand-in for the Umeng analytics SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It sends nothing: every event goes to the Android log (tag "Umeng").
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import standin.Ui;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static final String TAG = "Umeng";

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    /**
     * Answers on the main thread. This device has no OAID provider, so the answer is an empty
     * OAID, as on any device without one.
     */
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOaid("");
                }
            }
        });
    }
}
