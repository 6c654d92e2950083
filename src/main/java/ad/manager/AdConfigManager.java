/*
 * Picks ad placement settings from the app's ad configuration and drives reward-video preloading.
 * Each placement getter passes one list from getAdvConfig to pickWeightedConfig, which draws one
 * entry by its prob weight and returns a copy. getPostConfig caches one reward pick in a field.
 * preloadRewardVideo reads that cached pick and hands it to one of four channel managers by ad
 * source. resetAds clears the cache and each channel's reward video, so the next call draws again.
 * getAdvConfig reloads the stored app config whenever the held config has no reward list.
 */
package ad.manager;

import android.text.TextUtils;

import app.config.AppConfigStore;
import app.info.AppConfigCache;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.AdvPostConfig;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.main.entity.AppConfig;

import java.util.Iterator;
import java.util.List;

// 广告的解析和预加载管理
public final class AdConfigManager {
    /**
     * Single shared instance, created on the first getInstance call; volatile so the
     * double-checked lock gives other threads a fully built object.
     */
    public volatile static AdConfigManager instance;
    /**
     * Replaced through setAdvConfig; getAdvConfig treats it as stale when it or its reward list is
     * null.
     */
    public AdvPostConfig advConfig;
    /**
     * Cached reward pick from getPostConfig; null means the next call draws a new one.
     */
    public PostConfig postConfig;

    public static AdConfigManager getInstance() {
        if (null == instance) {
            synchronized (AdConfigManager.class) {
                if (null == instance) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    // 按当前激励视频配置，预加载对应渠道的激励视频
    public void preloadRewardVideo() {
        // Uses the cached pick, so repeated preloads load the same ad code until resetAds runs.
        PostConfig postConfig = getPostConfig();
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code())) {
            // Sources other than "5", "1", "3" and "8" fall through and nothing is loaded; each
            // branch passes null as the second argument.
            if ("5".equals(postConfig.getAd_source())) {
                KsAdManager.getInstance().loadRewardVideo(postConfig.getAd_code(), null);
            } else if ("1".equals(postConfig.getAd_source())) {
                AdManager.getInstance().loadRewardVideo(postConfig.getAd_code(), null);
            } else if ("3".equals(postConfig.getAd_source())) {
                TencentAdManager.getInstance().loadRewardVideo(postConfig.getAd_code(), null);
            } else if ("8".equals(postConfig.getAd_source())) {
                FallbackAdManager.getInstance().loadRewardVideo(postConfig.getAd_code(), null);
            }
        }
    }

    /**
     * Like the five getters below, this passes one list from getAdvConfig to pickWeightedConfig. A
     * null or empty list yields an empty PostConfig, not null, so callers test the result with
     * isValidConfig.
     */
    public PostConfig getBannerConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_banner());
    }

    public PostConfig getFullConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_full());
    }

    public PostConfig getInsertConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_insert());
    }

    public PostConfig getRewardConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_reward());
    }

    public PostConfig getSplashConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_splash());
    }

    public PostConfig getStreamConfig() {
        return pickWeightedConfig(getAdvConfig().getAd_stream());
    }

    // 获取与当前广告代码不同的另一个广告配置
    public PostConfig getAlternateConfig(String adType, String currentAdCode) {
        // An empty current code returns null before any list is read.
        if (TextUtils.isEmpty(currentAdCode)) return null;
        List<PostConfig> list = null;
        // Only adType "4" (reward list) and "5" (full-screen list) are handled; any other type
        // leaves list null and returns null.
        if ("4".equals(adType)) {
            list = getAdvConfig().getAd_reward();
        } else if ("5".equals(adType)) {
            list = getAdvConfig().getAd_full();
        }
        if (list != null && list.size() > 0) {
            for (PostConfig config: list) {
                // Takes the first entry in list order whose code differs, ignoring prob; an entry
                // with a null code also counts as different. Example: codes A, B, C with current A
                // gives a copy of B; with current B it gives a copy of A.
                if (!currentAdCode.equals(config.getAd_code())) {
                    PostConfig postConfig = new PostConfig();
                    postConfig.setAd_source(config.getAd_source());
                    postConfig.setAd_type(config.getAd_type());
                    postConfig.setProb(config.getProb());
                    postConfig.setShow_index(config.getShow_index());
                    postConfig.setDelayed_second(config.getDelayed_second());
                    postConfig.setAd_code(config.getAd_code());
                    return postConfig;
                }
            }
        }
        return null;
    }

    public AdvPostConfig getAdvConfig() {
        // A missing config or a missing reward list both trigger a reload from storage.
        boolean invalidConfig = advConfig == null || advConfig.getAd_reward() == null;
        if (invalidConfig) {
            // Loads the stored AppConfig and hands it to AppConfigCache; any new advConfig has to
            // come from that call, so the null check below still applies.
            AppConfig config = AppConfigStore.getInstance().loadConfig(BookApplication.getInstance().getContext());
            AppConfigCache.getInstance().applyConfig(config);
        }
        // Guarantees a non-null return even when the reload left no config.
        if (advConfig == null) {
            advConfig = new AdvPostConfig();
        }
        return advConfig;
    }

    public void setAdvConfig(AdvPostConfig advConfig) {
        this.advConfig = advConfig;
    }

    public PostConfig getFirstUnblockedReward() {
        // Each getAdvConfig call here may reload again while the reward list is null.
        if( getAdvConfig() != null && getAdvConfig().getAd_reward() != null && getAdvConfig().getAd_reward().size() > 0) {
            List<PostConfig> configs = getAdvConfig().getAd_reward();
            // Example: sources "8", "1", "3" return the "1" entry; if every source is "8", the
            // result is null.
            for(int i = 0 ; i < configs.size(); i++) {
                PostConfig config = configs.get(i);
                // 跳过广告来源为 8 的配置
                if(!"8".equals(config.getAd_source())) {
                    return config;
                }
            }
            return null;
        } else return null;
    }

    /**
     * Roulette pick by "prob", which defaults to 1.0 when it cannot be parsed. For example, with
     * probs 0.3 and 0.7 and a random value of 0.5: 0.5 > 0.3, so sum becomes 0.3; then 0.5 <= 1.0,
     * so the second entry wins. If the probs sum to less than the random value, or the list is
     * empty, an empty PostConfig is returned, not null.
     */
    public PostConfig pickWeightedConfig(List<PostConfig> list) {
        PostConfig postConfig = new PostConfig();
        double randomProbability = Math.random();
        double sum = 0;
        PostConfig config = null;
        if (list != null && list.size() > 0) {
            Iterator<PostConfig> iterator = list.iterator();
            while (iterator.hasNext()) {
                config = iterator.next();
                // Example: prob "abc" parses as 1.0; Math.random is below 1, so an unparsable
                // first entry always wins.
                double prob = AdStrings.getInstance().parseDoubleOr(config.getProb(), 1.0);
                // sum holds the total weight of earlier entries, so each entry owns the range
                // above sum up to sum + prob.
                if (randomProbability <= sum + prob) {
                    postConfig.setAd_source(config.getAd_source());
                    postConfig.setAd_type(config.getAd_type());
                    postConfig.setAd_code(config.getAd_code());
                    postConfig.setShow_index(config.getShow_index());
                    postConfig.setProb(config.getProb());
                    postConfig.setDelayed_second(config.getDelayed_second());
                    break;
                }
                sum += prob;
            }
        }
        // The result is always a new object, never an element of list.
        return postConfig;
    }

    /**
     * Cached until resetAds. Since getRewardConfig never returns null, an empty pick is cached as
     * well, and it keeps preloadRewardVideo from loading anything until a reset.
     */
    public PostConfig getPostConfig() {
        if (postConfig == null) {
            // getRewardConfig draws at random on each call, so caching here makes one draw stick.
            PostConfig rewardConfig = getRewardConfig();
            if (rewardConfig != null) {
                postConfig = new PostConfig();
                postConfig.setAd_source(rewardConfig.getAd_source());
                postConfig.setAd_type(rewardConfig.getAd_type());
                postConfig.setAd_code(rewardConfig.getAd_code());
                postConfig.setProb(rewardConfig.getProb());
                postConfig.setDelayed_second(rewardConfig.getDelayed_second());
                postConfig.setShow_index(rewardConfig.getShow_index());
            }
        }
        return postConfig;
    }

    public boolean isValidConfig(PostConfig config) {
        // Same test that preloadRewardVideo applies before loading.
        return  config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code());
    }

    public void releaseFullScreenAds() {
        // Only two of the four channel managers release full-screen ads here.
        KsAdManager.getInstance().releaseFullScreen();
        AdManager.getInstance().clearFullScreenAd();
    }

    // 清空缓存的激励视频配置，并重置各渠道的激励视频
    public void resetAds() {
        // Clearing first means the next getPostConfig or preloadRewardVideo call draws a fresh
        // weighted pick.
        postConfig = null;
        KsAdManager.getInstance().releaseRewardVideo();
        AdManager.getInstance().clearRewardVideo();
        TencentAdManager.getInstance().clearRewardVideo();
        FallbackAdManager.getInstance().resetRewardVideo();
    }

}
