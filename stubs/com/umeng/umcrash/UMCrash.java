// Stand-in for the Umeng crash SDK (UMCrash), not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It sends nothing: every custom log goes to the Android log (tag "Umeng").
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {

    static final String TAG = "Umeng";

    private UMCrash() {
    }

    public static void generateCustomLog(String content, String type) {
        Log.i(TAG, "custom log " + type + " " + content);
    }
}
