// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onADTick(long millisUntilFinished);

    void onADLoaded(long expireTimestamp);

    void onADExposure();

    void onADClicked();

    void onADPresent();

    void onNoAD(AdError error);
}
