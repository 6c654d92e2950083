/*
 * Interstitial callbacks: one load method per SDK interstitial type, then onShow, onClick and
 * onClose for the displayed ad. KsAdManager calls onKsInterstitialLoad when an ad is ready.
 */
package ad.listener;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface InterstitialListener extends AdErrorListener {
    void onExpressAdLoad(TTNativeExpressAd ad);
    void onKsInterstitialLoad(KsInterstitialAd ad);
    void onAtInterstitialLoad(ATInterstitial ad);
    void onGdtInterstitialLoad(UnifiedInterstitialAD ad);
    void onClick();
    void onClose();
    void onShow();

}
