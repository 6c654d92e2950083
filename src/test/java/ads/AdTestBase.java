/*
 * Shared setup for the ad tests. Before each test it nulls the instance field of every ad manager
 * and config singleton, clears the application's SDK-initialised flags, and parses a fresh
 * AppConfig from the server's config data. Tests edit that config and then call apply, which hands
 * it to AppConfigCache. Helpers build PostConfig entries and read back the ad events the server
 * logged.
 */
package ads;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.main.entity.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.listener.InterstitialListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;
import ad.manager.AdConfigManager;
import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.InterstitialAdManager;
import ad.manager.KsAdManager;
import ad.manager.RewardAdManager;
import ad.manager.RewardTipsManager;
import app.data.device.DeviceInfo;
import app.info.AppConfigCache;
import server.ApiServer;
import support.TestSupport;

/** The server's config, applied as the start screen applies it, with each test pinning the network it runs. */
abstract class AdTestBase {

    /**
     * The test server; log(path) gives the request bodies it received on that path.
     */
    ApiServer server;
    /**
     * A new copy for each test; edits take effect only when apply is called.
     */
    AppConfig config;

    @Before
    public void freshApp() {
        server = TestSupport.server();
        // Nulling each instance makes the next getInstance build a new one, so a kept pick or a
        // stored listener from one test is not seen in the next.
        AdConfigManager.instance = null;
        AdEventReporter.instance = null;
        AdManager.instance = null;
        FallbackAdManager.instance = null;
        KsAdManager.instance = null;
        InterstitialAdManager.instance = null;
        RewardAdManager.instance = null;
        RewardTipsManager.instance = null;
        // Dropping DeviceInfo also drops any user set by an earlier test.
        DeviceInfo.instance = null;
        AppConfigCache.instance = null;
        // the managers start again, so the app starts their SDKs again when the config is applied
        BookApplication app = BookApplication.getInstance();
        app.ttInited = app.gdtInited = app.ksInited = app.topOnInited = false;
        // Parsed anew each time, so one test's edits never reach another.
        config = new Gson().fromJson(ApiServer.data("config"), AppConfig.class);
    }

    void apply() {
        // Call this after the config edits; a test that edits again must call apply again, as the
        // weighted-pick test does.
        AppConfigCache.getInstance().applyConfig(config);
    }

    static List<PostConfig> only(String source, String type, String code) {
        // Weight "1", so the single entry is always the one picked.
        return Collections.singletonList(ad(source, type, code, "1"));
    }

    static PostConfig ad(String source, String type, String code, String prob) {
        PostConfig c = new PostConfig();
        c.setAd_source(source);
        c.setAd_type(type);
        c.setAd_code(code);
        c.setProb(prob);
        return c;
    }

    /** The ad events the server received on pmuplogs.json, each the decoded "data" object. */
    List<JsonObject> adEvents() {
        // Entries come in the order the server logged them; each data field is a JSON string
        // holding the event.
        List<JsonObject> events = new ArrayList<>();
        for (String entry : server.log("/pmuplogs.json")) {
            String data = JsonParser.parseString(entry).getAsJsonObject().get("data").getAsString();
            events.add(JsonParser.parseString(data).getAsJsonObject());
        }
        return events;
    }

    /** Waits for an event of this network, format and status ("1" loaded, "2" error, "3" shown). */
    JsonObject awaitEvent(String source, String type, String status) {
        // A one-slot array lets the lambda hand the match back out.
        final JsonObject[] found = new JsonObject[1];
        TestSupport.idleUntil(() -> {
            for (JsonObject e : adEvents()) {
                if (source.equals(e.get("ad_source").getAsString()) && type.equals(e.get("ad_type").getAsString())
                        && status.equals(e.get("ad_status").getAsString())) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Hears every ad callback: the loads keep their ad; onClose runs the close hook. */
    static class Recorder implements RewardVideoListener, InterstitialListener, SplashListener {
        /**
         * Every loaded ad, whatever its SDK type, in arrival order.
         */
        final List<Object> loads = new ArrayList<>();
        /**
         * Left null, a close does nothing.
         */
        Runnable onClose;

        private void load(Object ad) { loads.add(ad); }
        public void onTtRewardLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd ad) { load(ad); }
        public void onAtRewardLoad(com.anythink.rewardvideo.api.ATRewardVideoAd ad) { load(ad); }
        public void onTtFullScreenLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) { load(ad); }
        public void onKsFullScreenLoad(com.kwad.sdk.api.KsFullScreenVideoAd ad) { load(ad); }
        public void onGdtRewardLoad(com.qq.e.ads.rewardvideo.RewardVideoAD ad) { load(ad); }
        public void onKsRewardLoad(com.kwad.sdk.api.KsRewardVideoAd ad) { load(ad); }
        public void onExpressAdLoad(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) { load(ad); }
        public void onKsInterstitialLoad(com.kwad.sdk.api.KsInterstitialAd ad) { load(ad); }
        public void onAtInterstitialLoad(com.anythink.interstitial.api.ATInterstitial ad) { load(ad); }
        public void onGdtInterstitialLoad(com.qq.e.ads.interstitial2.UnifiedInterstitialAD ad) { load(ad); }
        public void onSuccess(com.qq.e.ads.splash.SplashAD ad) { load(ad); }
        public void onSuccess(com.bytedance.sdk.openadsdk.TTSplashAd ad) { load(ad); }
        public void onSuccess(com.anythink.splashad.api.ATSplashAd ad) { load(ad); }
        public void onSuccess(com.kwad.sdk.api.KsSplashScreenAd ad, String postId) { load(ad); }
        public void onAdLoadStart() { }
        public void onClick() { }
        public void onShow() { }
        public void onTimeOut() { }
        public void onRewardVerify() { }
        public void onVideoComplete() { }
        public void onAdFailed(String type, int code, String msg) { }
        public void onError(int code, String msg) { }

        public void onClose() {
            if (onClose != null) onClose.run();
        }
    }
}
