/*
 * Splash callbacks: one onSuccess overload per SDK splash type, where the KsSplashScreenAd
 * overload also receives the post id, followed by onShow, onClick, onTimeOut and onClose.
 */
package ad.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告回调接口
 */

public interface SplashListener extends AdErrorListener {

    void onSuccess(SplashAD ad);

    void onSuccess(TTSplashAd ad);

    void onSuccess(ATSplashAd ad);

    void onSuccess(KsSplashScreenAd ad, String postId);

    void onShow();

    void onClick();

    void onTimeOut();

    void onClose();
}
