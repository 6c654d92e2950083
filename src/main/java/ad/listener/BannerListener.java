/*
 * Callbacks for banner and feed style loads: each on...Load method receives the loaded ad objects
 * of one SDK type, and onClose plus the inherited onError cover dismissal and failure.
 * KsAdManager.FeedLoader calls onKsFeedLoad or onError.
 */
package ad.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface BannerListener extends AdErrorListener {
    void onGdtBannerLoad(UnifiedBannerView banner);

    void onKsFeedLoad(List<KsFeedAd> ads);

    void onAtBannerLoad(ATBannerView bannerView);

    void onAtNativeLoad(ATNative atNative);

    void onTtExpressListLoad(List<TTNativeExpressAd> ttNativeExpressAds);

    void onGdtExpressLoad(NativeExpressADView adView);

    void onClose();
}
