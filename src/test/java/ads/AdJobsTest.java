/*
 * Robolectric tests that start each ad job from the call the app uses and check the outcome. They
 * read the test server's event log and look at the activities that were started. Each test edits
 * the config from AdTestBase, calls apply, then builds by hand any activity the code started,
 * since Robolectric only records started intents. awaitEvent waits for an event with a given
 * source, type and status to reach pmuplogs.json. The jobs covered are reward video, splash,
 * interstitial, feed view, type report and the VIP refusal.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.user.entity.UserInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.InterstitialAdManager;
import ad.manager.KsAdManager;
import ad.manager.RewardAdManager;
import app.data.device.DeviceInfo;
import standin.AdActivity;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test per ad job, each started where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends AdTestBase {

    @Test
    public void rewardVideoPlaysInItsAdWindowAndHandsTheResultToTheSubscriber() {
        // One entry only, source "5", type "4", code "2001", with weight "1", so the weighted pick
        // cannot land anywhere else.
        config.getAd_code_config().ad_reward = only("5", "4", "2001");
        apply();
        List<PostConfig> results = new ArrayList<>();
        // as the book unlock dialog asks for a chapter (scene "2")
        RewardAdManager.getInstance().requestRewardAdForScene("2", 0, null).subscribe(results::add);
        // The reward window must be the next activity started by the request.
        Intent intent = TestSupport.nextStarted();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        // The shown flag is already set once the reward window is up, before the ad window opens.
        assertTrue(RewardAdManager.getInstance().isRewardShown());

        // the Kuaishou stand-in answers the load and opens its own ad window
        ActivityController<BaseProxyActivity> ad = Robolectric.buildActivity(BaseProxyActivity.class, TestSupport.nextStarted()).setup();
        // The reward window holds the ad window it opened; closing that window is what ends the
        // reward below.
        assertEquals(ad.get(), reward.get().proxyActivity);
        assertEquals("观看视频解锁本章", ShadowToast.getTextOfLatestToast());
        // Status "3" is the shown event for source "5", type "4".
        awaitEvent("5", "4", "3");

        ((AdActivity) ad.get()).close();
        assertTrue(reward.get().isFinishing());
        assertFalse(RewardAdManager.getInstance().isRewardShown());
        // The result checks follow destroy, and the subscriber is expected to have been called
        // exactly once by then.
        reward.destroy();
        assertEquals(1, results.size());
        assertEquals("5", results.get(0).getAd_source());
        assertEquals("2001", results.get(0).getAd_code());
        // is_click stays "0" because nothing was tapped inside the ad.
        assertEquals("0", results.get(0).getIs_click());
    }

    @Test
    public void splashLoadsThroughTheListenerAndReportsItsShow() {
        apply();
        final List<Object> seen = new ArrayList<>();
        // Only the TTSplashAd overload records the ad. An error would put a string first, and the
        // cast below would throw and fail the test.
        AdManager.getInstance().loadSplash("tt_splash_001", new SplashListener() {
            public void onSuccess(SplashAD ad) { }
            public void onSuccess(TTSplashAd ad) { seen.add(ad); }
            public void onSuccess(ATSplashAd ad) { }
            public void onSuccess(KsSplashScreenAd ad, String postId) { }
            public void onShow() { seen.add("show"); }
            public void onClick() { }
            public void onTimeOut() { }
            public void onClose() { }
            public void onError(int code, String msg) { seen.add("error " + code); }
        });
        TestSupport.idleUntil(() -> !seen.isEmpty(), 5000);
        TTSplashAd splash = (TTSplashAd) seen.get(0);
        // Status "1" is the loaded event for source "1", type "6".
        awaitEvent("1", "6", "1");

        // as the start screen puts it into its splash container
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(start);
        start.setContentView(container);
        // The show is awaited only after the splash view sits in an attached activity's content.
        container.addView(splash.getSplashView());
        TestSupport.idleUntil(() -> seen.contains("show"), 5000);
        awaitEvent("1", "6", "3");
    }

    @Test
    public void interstitialOnAPageChangeShowsOverTheScreenAndPreloadsTheNext() {
        config.getAd_code_config().ad_insert = only("5", "2", "4001");
        apply();
        Robolectric.buildActivity(Activity.class).setup();
        // as the main screen does on every page change
        InterstitialAdManager.getInstance().showAdAfterDelayText("0");
        ActivityController<BaseProxyActivity> ad = Robolectric.buildActivity(BaseProxyActivity.class, TestSupport.nextStarted()).setup();
        awaitEvent("5", "2", "3");

        ((AdActivity) ad.get()).close();
        // Right after the close, no interstitial is held; the wait below then allows up to 5 s for
        // the next one to load.
        assertFalse(KsAdManager.getInstance().hasInterstitialAd());
        // the close preloads the next one, kept for the next page change
        TestSupport.idleUntil(() -> KsAdManager.getInstance().hasInterstitialAd(), 5000);
    }

    @Test
    public void feedAdViewLoadsItsNetworksAdAndShowsIt() {
        apply();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExpressAdView adView = new ExpressAdView(screen);
        screen.setContentView(adView);
        // as the user page binds its stream config
        adView.setAdWidth(360);
        adView.setAdType("1");
        adView.setAdSource("1");
        adView.setAdPost("tt_stream_001");
        adView.loadAd();
        TestSupport.idleUntil(() -> adView.getChildCount() == 1, 5000);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // a Kuaishou feed ad in the same slot replaces it
        adView.setAdSource("5");
        adView.setAdPost("5001");
        // The first ad's view is kept so the wait can end on a different view at index 0. The
        // count check then shows it was replaced rather than added.
        View before = adView.getChildAt(0);
        adView.loadAd();
        TestSupport.idleUntil(() -> adView.getChildAt(0) != before, 5000);
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void typeReportsReachTheUvLogForALoggedInUser() {
        apply();
        UserInfo user = new UserInfo();
        user.userid = "100123";
        user.is_vip = "0";
        // DeviceInfo holds this user for the reports that follow.
        DeviceInfo.getInstance().setUser(user);
        // as the reward task screen reports a step
        AdEventReporter.getInstance().sendTypeReport("13");
        TestSupport.idleUntil(() -> !server.log("/uv.json").isEmpty(), 5000);
        // Each uv.json entry is a JSON object whose data field is itself a JSON string, so it is
        // parsed twice.
        JsonObject params = JsonParser.parseString(server.log("/uv.json").get(0)).getAsJsonObject();
        JsonObject data = JsonParser.parseString(params.get("data").getAsString()).getAsJsonObject();
        assertEquals("13", data.get("type").getAsString());
        assertEquals("100123", data.get("userid").getAsString());
    }

    @Test
    public void aVipUserIsRefusedEveryAdBeforeAnyLoad() {
        apply();
        UserInfo user = new UserInfo();
        user.userid = "100124";
        // is_vip "1" marks the user as VIP.
        user.is_vip = "1";
        DeviceInfo.getInstance().setUser(user);
        final List<String> seen = new ArrayList<>();
        KsAdManager.getInstance().loadRewardVideo("2001", new RewardVideoListener() {
            public void onTtRewardLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd ad) { }
            public void onAtRewardLoad(com.anythink.rewardvideo.api.ATRewardVideoAd ad) { }
            public void onTtFullScreenLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) { }
            public void onKsFullScreenLoad(com.kwad.sdk.api.KsFullScreenVideoAd ad) { }
            public void onAdLoadStart() { seen.add("start"); }
            public void onClick() { }
            public void onClose() { }
            public void onRewardVerify() { }
            public void onShow() { }
            public void onGdtRewardLoad(com.qq.e.ads.rewardvideo.RewardVideoAD ad) { }
            public void onKsRewardLoad(com.kwad.sdk.api.KsRewardVideoAd ad) { seen.add("loaded"); }
            public void onVideoComplete() { }
            public void onAdFailed(String type, int code, String msg) { seen.add("failed " + code); }
            public void onError(int code, String msg) { seen.add("refused " + code); }
        });
        // Only the refusal is seen: onAdLoadStart, onKsRewardLoad and onAdFailed never ran.
        // onError came with code 0 before loadRewardVideo returned, since nothing was idled.
        assertEquals("[refused 0]", seen.toString());
        // No listener is kept, so a later load result has nothing to reach.
        assertNull(KsAdManager.getInstance().rewardListener);
    }
}
