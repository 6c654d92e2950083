// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.comm.managers.setting;

/** SDK-wide settings; the channel changes nothing in the stand-in. */
public final class GlobalSetting {

    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
    }
}
