package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.natives.Native;
import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ToastVipView;
import com.coefficient.whoever.ampere.R;
import com.kwad.sdk.api.proxy.BaseProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdConfigManager;
import ad.manager.InterstitialAdManager;
import ad.manager.KsAdManager;
import ad.manager.RewardAdManager;
import standin.AdActivity;
import standin.AdView;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the ad jobs rest on: the weighted pick, the interstitial turns, the reward's error paths. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestBase {

    @Test
    public void rewardPickFollowsTheWeightsIsKeptUntilResetAndHasAlternates() {
        // prob "0" never wins; an unreadable prob counts as 1.0
        config.getAd_code_config().ad_reward = Arrays.asList(ad("8", "4", "at", "0"), ad("1", "4", "tt", "oops"), ad("5", "4", "ks", "1"));
        apply();
        AdConfigManager manager = AdConfigManager.getInstance();
        assertEquals("tt", manager.getPostConfig().getAd_code());
        assertEquals("at", manager.getAlternateConfig("4", "tt").getAd_code());
        assertEquals("tt", manager.getFirstUnblockedReward().getAd_code());

        config.getAd_code_config().ad_reward = only("5", "4", "ks");
        apply();
        assertEquals("tt", manager.getPostConfig().getAd_code());
        manager.resetAds();
        assertEquals("ks", manager.getPostConfig().getAd_code());
        assertNull(manager.getAlternateConfig("4", "ks"));

        // weights summing below the draw pick nothing, as an empty config rather than null
        assertNull(manager.pickWeightedConfig(new ArrayList<PostConfig>()).getAd_code());
        assertNull(manager.pickWeightedConfig(Arrays.asList(ad("5", "4", "zero", "0"))).getAd_code());
    }

    @Test
    public void everyThirdInterstitialTurnIsTheNativeAdWhenItIsReady() {
        config.getAd_code_config().ad_insert = only("5", "2", "4001");
        apply();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Native.getInstance().setTag("main");
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance();

        interstitials.playNextAd();
        assertEquals(interstitials.listener, KsAdManager.getInstance().interstitialListener);
        KsAdManager.getInstance().releaseInterstitial();

        interstitials.playNextAd();
        assertNull(KsAdManager.getInstance().interstitialListener);
        View nativeAd = closeNativeAd(screen);
        assertTrue(nativeAd instanceof AdView);
    }

    @Test
    public void noInterstitialIsLoadedWhileARewardVideoShows() {
        config.getAd_code_config().ad_insert = only("5", "2", "4001");
        config.getAd_code_config().ad_reward = only("5", "4", "2001");
        apply();
        RewardAdManager.getInstance().requestRewardAdForScene("9", 0, null).subscribe();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();

        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        assertNull(KsAdManager.getInstance().interstitialListener);
        reward.destroy();
    }

    @Test
    public void windowTipsLieOverTheAdWindowUntilTheirDelayedClose() {
        config.getAd_code_config().ad_reward = only("5", "4", "2001");
        config.getVideo_ad_popup().offon_window = "1";
        config.getVideo_ad_popup().toast_window_vip = "VIP";
        apply();
        // the VIP dialog's request: scene "1", window style 1 (VIP)
        RewardAdManager.getInstance().requestRewardAdOfType("4", "1", RewardActivity.WINDOW_STYLE_VIP, null).subscribe();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();
        ActivityController<BaseProxyActivity> ad = Robolectric.buildActivity(BaseProxyActivity.class, TestSupport.nextStarted()).setup();

        View tip = ad.get().getWindow().getDecorView().findViewById(R.id.reward_tips);
        assertTrue(tip instanceof ToastVipView);
        assertEquals("VIP", ((ToastVipView) tip).textView.getText().toString());
        // toast_vip_delayed_close is "3" seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ad.get().getWindow().getDecorView().findViewById(R.id.reward_tips));
        ((AdActivity) ad.get()).close();
        reward.destroy();
    }

    @Test
    public void anEmptyPostIdEndsTheRewardWithAnErrorAndNoReward() {
        config.getAd_code_config().ad_reward = only("5", "4", "");
        apply();
        List<PostConfig> results = new ArrayList<>();
        RewardAdManager.getInstance().requestRewardAdForScene("2", 0, null).subscribe(results::add);
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();

        assertEquals(View.VISIBLE, reward.get().closeView.getVisibility());
        assertNull(KsAdManager.getInstance().rewardListener);
        reward.get().closeView.performClick();
        assertTrue(reward.get().isFinishing());
        reward.destroy();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void aFailedRewardLoadIsReportedToTheServerAndUmengAndOffersClose() {
        // slot "0" is refused by the Kuaishou SDK with its code 40003
        config.getAd_code_config().ad_reward = only("5", "4", "0");
        apply();
        List<PostConfig> results = new ArrayList<>();
        RewardAdManager.getInstance().requestRewardAdForScene("2", 0, null).subscribe(results::add);
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();

        assertEquals("40003", awaitEvent("5", "4", "2").get("error_code").getAsString());
        assertTrue(reward.get().requestFailed);
        assertEquals(View.VISIBLE, reward.get().closeView.getVisibility());
        boolean umeng = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            umeng |= item.msg.contains("KSException") && item.msg.contains("40003");
        }
        assertTrue(umeng);
        reward.get().closeView.performClick();
        reward.destroy();
        assertNull(results.get(0));
    }

    /** Takes the native ad off the screen with its close control, and returns it. */
    private static View closeNativeAd(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        ad.findViewWithTag(AdView.CONTROL_TAG).performClick();
        return ad;
    }
}
