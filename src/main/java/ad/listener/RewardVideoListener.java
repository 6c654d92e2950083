/*
 * Callbacks shared by rewarded and full-screen video loads. A fresh KsAdManager request first
 * reports onAdLoadStart, then an SDK-specific load method or onAdFailed with a type tag. Playback
 * then reports onShow, onClick, onVideoComplete, onRewardVerify and onClose. KsAdManager tags
 * rewarded failures "4" and full-screen failures "5".
 */
package ad.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 激励广告和全屏广告回调接口
 */

public interface RewardVideoListener extends AdErrorListener {

    void onTtRewardLoad(TTRewardVideoAd ad);

    void onAtRewardLoad(ATRewardVideoAd ad);

    void onTtFullScreenLoad(TTFullScreenVideoAd ad);

    void onKsFullScreenLoad(KsFullScreenVideoAd ad);

    void onAdLoadStart();

    void onClick();

    void onClose();

    void onRewardVerify();

    void onShow();

    void onGdtRewardLoad(RewardVideoAD ad);

    void onKsRewardLoad(KsRewardVideoAd ad);

    void onVideoComplete();

    void onAdFailed(String type, int code, String msg);
}
