/*
 * Robolectric tests for the rules under the ad jobs. They cover the weighted pick of a post and
 * its alternates, which interstitial turn goes to the native ad, and the block on interstitials
 * while a reward window is up. They also cover window tips over an ad window, the reward's error
 * paths, reloads started from a close callback, the VIP refusal of source "8" interstitials and
 * repeated tips. Each test edits the AdTestBase config before apply. Results are read from
 * listeners, started intents, the main looper, toasts or log output.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.natives.Native;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.bririlin.browser.user.entity.UserInfo;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import ad.manager.AdConfigManager;
import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.InterstitialAdManager;
import ad.manager.KsAdManager;
import ad.manager.RewardAdManager;
import ad.manager.RewardTipsManager;
import ad.manager.TencentAdManager;
import app.data.device.DeviceInfo;
import standin.AdActivity;
import standin.AdView;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        // Re-applying with only "ks" leaves the kept pick at "tt" until resetAds clears it.
        config.getAd_code_config().ad_reward = only("5", "4", "ks");
        apply();
        assertEquals("tt", manager.getPostConfig().getAd_code());
        manager.resetAds();
        assertEquals("ks", manager.getPostConfig().getAd_code());
        // With a single type "4" entry, there is no other post to fall back to.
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
        // The native ad is tagged "main" before the turns start.
        Native.getInstance().setTag("main");
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance();

        // On this turn, the interstitial manager's listener is handed to KsAdManager.
        interstitials.playNextAd();
        assertEquals(interstitials.listener, KsAdManager.getInstance().interstitialListener);
        // The interstitial is released so the next turn does not find it still held.
        KsAdManager.getInstance().releaseInterstitial();

        interstitials.playNextAd();
        // On this turn, no interstitial listener is registered; the native ad is expected on the
        // screen instead.
        assertNull(KsAdManager.getInstance().interstitialListener);
        View nativeAd = closeNativeAd(screen);
        // The view closed is expected to be the native ad view.
        assertTrue(nativeAd instanceof AdView);
    }

    @Test
    public void noInterstitialIsLoadedWhileARewardVideoShows() {
        config.getAd_code_config().ad_insert = only("5", "2", "4001");
        config.getAd_code_config().ad_reward = only("5", "4", "2001");
        apply();
        // Scene "9", with no consumer: only the open reward window matters here.
        RewardAdManager.getInstance().requestRewardAdForScene("9", 0, null).subscribe();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();

        // Two page changes while the reward window is up; neither may register an interstitial
        // listener.
        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        assertNull(KsAdManager.getInstance().interstitialListener);
        reward.destroy();
    }

    @Test
    public void windowTipsLieOverTheAdWindowUntilTheirDelayedClose() {
        config.getAd_code_config().ad_reward = only("5", "4", "2001");
        // offon_window "1" turns window tips on, and toast_window_vip is the text the tip should
        // show.
        config.getVideo_ad_popup().offon_window = "1";
        config.getVideo_ad_popup().toast_window_vip = "VIP";
        apply();
        // the VIP dialog's request: scene "1", window style 1 (VIP)
        RewardAdManager.getInstance().requestRewardAdOfType("4", "1", RewardActivity.WINDOW_STYLE_VIP, null).subscribe();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();
        ActivityController<BaseProxyActivity> ad = Robolectric.buildActivity(BaseProxyActivity.class, TestSupport.nextStarted()).setup();

        // The tip is looked up by id in the ad window's decor view, not in the reward window.
        View tip = ad.get().getWindow().getDecorView().findViewById(R.id.reward_tips);
        assertTrue(tip instanceof ToastVipView);
        assertEquals("VIP", ((ToastVipView) tip).textView.getText().toString());
        // toast_vip_delayed_close is "3" seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Once the delay has passed, the tip has been removed from the ad window.
        assertNull(ad.get().getWindow().getDecorView().findViewById(R.id.reward_tips));
        ((AdActivity) ad.get()).close();
        reward.destroy();
    }

    @Test
    public void anEmptyPostIdEndsTheRewardWithAnErrorAndNoReward() {
        // The only reward entry has an empty code.
        config.getAd_code_config().ad_reward = only("5", "4", "");
        apply();
        List<PostConfig> results = new ArrayList<>();
        RewardAdManager.getInstance().requestRewardAdForScene("2", 0, null).subscribe(results::add);
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, TestSupport.nextStarted()).setup();

        // The close control shows at once, and no reward listener was registered because no load
        // started.
        assertEquals(View.VISIBLE, reward.get().closeView.getVisibility());
        assertNull(KsAdManager.getInstance().rewardListener);
        reward.get().closeView.performClick();
        assertTrue(reward.get().isFinishing());
        reward.destroy();
        assertEquals(1, results.size());
        // The subscriber still gets exactly one result, and it is null, meaning no reward.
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

        // The status "2" error event carries the SDK error code in error_code.
        assertEquals("40003", awaitEvent("5", "4", "2").get("error_code").getAsString());
        assertTrue(reward.get().requestFailed);
        assertEquals(View.VISIBLE, reward.get().closeView.getVisibility());
        boolean umeng = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            // Any line under the Umeng tag that names both KSException and 40003 counts; |= keeps
            // the match once it is found.
            umeng |= item.msg.contains("KSException") && item.msg.contains("40003");
        }
        assertTrue(umeng);
        reward.get().closeView.performClick();
        reward.destroy();
        // A failed load, like an empty code, ends with a single null result.
        assertNull(results.get(0));
    }

    @Test
    public void aLoadStartedFromACloseCallbackGetsAFreshAdWithItsOwnCallbacks() {
        apply();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);
        screen.setContentView(container);
        // reward videos and the interstitial close with their ad window, the splash on its skip control
        reloadFromClose(l -> FallbackAdManager.getInstance().loadRewardVideo("topon_reward_001", l),
                ad -> ((ATRewardVideoAd) ad).show(screen));
        reloadFromClose(l -> TencentAdManager.getInstance().loadRewardVideo("gdt_reward_001", l),
                ad -> ((RewardVideoAD) ad).showAD(screen));
        reloadFromClose(l -> FallbackAdManager.getInstance().loadInterstitial(screen, "topon_insert_001", l),
                ad -> ((ATInterstitial) ad).show(screen));
        reloadFromClose(l -> FallbackAdManager.getInstance().loadSplash("topon_splash_001", l), ad -> {
            ((ATSplashAd) ad).show(screen, container);
            container.findViewWithTag(AdView.CONTROL_TAG).performClick();
        });
    }

    /** Loads and shows an ad whose close asks for the next one, which must be a new ad that reaches its own listener. */
    private static void reloadFromClose(Consumer<Recorder> load, Consumer<Object> show) {
        // first's close starts a load that reports into next, so the two ads' callbacks can be
        // told apart.
        Recorder first = new Recorder();
        Recorder next = new Recorder();
        first.onClose = () -> load.accept(next);
        load.accept(first);
        TestSupport.idleUntil(() -> !first.loads.isEmpty(), 5000);
        show.accept(first.loads.get(0));
        // An ad that opened its own activity has its intent recorded here, and that activity is
        // built and closed to fire the close. When the show started none, as with the splash
        // closed through its control, this is null.
        Intent window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (window != null) {
            try {
                ((AdActivity) Robolectric.buildActivity(Class.forName(window.getComponent().getClassName()).asSubclass(Activity.class), window)
                        .setup().get()).close();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        TestSupport.idleUntil(() -> !next.loads.isEmpty(), 5000);
        // This is a reference comparison: the reload must hand over a new ad object.
        assertNotSame(first.loads.get(0), next.loads.get(0));
    }

    @Test
    public void aPangleInterstitialReachesItsListenerOnceWithTheAd() {
        apply();
        Recorder insert = new Recorder();
        AdManager.getInstance().loadInteractionAd("tt_insert_001", insert);
        TestSupport.idleUntil(() -> !insert.loads.isEmpty(), 5000);
        // One more second of idling gives any duplicate load callback time to arrive before the
        // count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, insert.loads.size());
        assertNotNull(insert.loads.get(0));
    }

    @Test
    public void aVipUserIsShownNoTopOnInterstitial() {
        // The only interstitial entry is source "8", type "2".
        config.getAd_code_config().ad_insert = only("8", "2", "topon_insert_001");
        apply();
        UserInfo user = new UserInfo();
        user.userid = "100125";
        user.is_vip = "1";
        DeviceInfo.getInstance().setUser(user);
        Robolectric.buildActivity(Activity.class).setup();
        // as the main screen does on a page change
        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        // The load is still reported, with status "1", even for a VIP user.
        awaitEvent("8", "2", "1");
        ShadowLooper.idleMainLooper();
        // No activity was started, so the loaded interstitial was not shown.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTipShownTwiceRepeatsOnceAfterItsDelay() {
        apply();
        // GDT reports a reward video's show twice (show and expose)
        RewardTipsManager.getInstance().showTipsForType("1");
        RewardTipsManager.getInstance().showTipsForType("1");
        // Each call shows its own toast at once.
        assertEquals(2, ShadowToast.shownToastCount());
        // show_second is "3": the repeat comes 6 s later, once
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Exactly 6 s of idling adds one toast, for 3 in all, so the second call did not add a
        // second repeat.
        assertEquals(3, ShadowToast.shownToastCount());
        // Stops any further repeat after the check.
        RewardTipsManager.getInstance().cancelRepeat();
    }

    /** Takes the native ad off the screen with its close control, and returns it. */
    private static View closeNativeAd(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The native ad is expected to be the last child added to the content view.
        View ad = content.getChildAt(content.getChildCount() - 1);
        ad.findViewWithTag(AdView.CONTROL_TAG).performClick();
        return ad;
    }
}
