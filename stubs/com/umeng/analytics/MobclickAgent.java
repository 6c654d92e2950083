// Stand-in for the Umeng analytics SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It sends nothing: every event goes to the Android log (tag "Umeng").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

    static final String TAG = "Umeng";

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "page collection " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    /** The app is about to end its process; the stand-in holds nothing to save. */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}
