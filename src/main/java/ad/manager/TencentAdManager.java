/*
 * Wraps one ad SDK behind a lazily created singleton that loads banner, express banner,
 * interstitial, reward video and splash ads and forwards SDK callbacks to the app's listener
 * interfaces. Each load method first checks that the app token and placement id are non-empty and
 * that checkAllowed passes, reporting a failed check through the listener and returning early.
 * Interstitial, reward and splash objects are cached in fields and reused by later calls until a
 * failure, a close or one of the clear methods resets them. Banners and express banners instead
 * get a fresh loader object per call. initSdk passes the same token to the SDK.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.bririlin.browser.BookApplication;

import ad.listener.BannerListener;
import ad.listener.InterstitialListener;
import ad.listener.RewardVideoListener;
import ad.listener.SplashListener;
import app.config.DisplayUtils;
import app.constants.AppConstants;

import java.util.List;
import java.util.Map;

/**
 * 腾讯广告平台
 * 开屏、插屏和激励广告对象会被缓存复用
 */
public class TencentAdManager extends AdPermissionChecker{

    /** 开屏对象 */
    private SplashAD splashAd;
    /** 插屏对象 */
    private UnifiedInterstitialAD interstitialAd;
    /** 激励对象 */
    private RewardVideoAD rewardVideoAd;

    /**
     * The SDK callbacks for the three cached formats read these fields when they fire, not the
     * listener passed in at creation. Each later load or show call therefore redirects the
     * callbacks of an object that already exists to its own caller, and a cleared field silences
     * them.
     */
    private SplashListener splashListener;
    private InterstitialListener interstitialListener;
    private RewardVideoListener rewardListener;

    /**
     * Volatile is what makes the unlocked first check in getInstance safe under the Java memory
     * model, so no thread can see a reference to a half-built instance.
     */
    private static volatile TencentAdManager instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static TencentAdManager getInstance(){
        if (instance == null){
            synchronized (TencentAdManager.class){
                if (instance == null) {
                    instance = new TencentAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until loadSplash creates the object, and null again after clearSplash, which runs on
     * dismiss or no-ad.
     */
    public SplashAD getSplashAd(){
        return splashAd;
    }

    /**
     * True from the moment loadInterstitialAd creates the object, before the SDK has received
     * anything. It stays true until onNoAD, onRenderFail, clearInterstitial or a failed
     * showInterstitial drops the object.
     */
    public boolean hasInterstitialAd(){
        return interstitialAd != null;
    }

    /**
     * 初始化
     */
    public void initSdk(Context context) {
        // With no token the method returns without initialising the SDK or reporting anything. The
        // load methods repeat this check and report it to their listener instead.
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            return;
        }

        GlobalSetting.setChannel(999);

        GDTAdSdk.init(context, AppConstants.tertiaryToken);
    }

    /**
     * 加载banner页
     */
    public void loadBanner(final Activity activity, final String postId, final BannerListener listener){
        // Checks run in order: token, post id, activity, then checkAllowed. The first one that
        // fails reports its message with code 0 and ends the call.
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if(TextUtils.isEmpty(postId)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        if(activity == null || activity.isFinishing()){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }

        // When checkAllowed returns false, this method returns without calling the listener
        // itself.
        if (!checkAllowed(listener)){
            return;
        }
        // A new loader per call keeps each banner's view and listener separate. The manager keeps
        // no reference to the loader.
        BannerLoader loader = new BannerLoader();
        loader.load(activity, postId, listener);
    }

    /**
     * Holds one banner view for a single request. The view goes to the listener on receive, and
     * the field is nulled on close or when there is no ad.
     */
    private class BannerLoader{

        UnifiedBannerView bannerView;
        BannerListener listener;

        public void load(final Activity activity, final String postId, final BannerListener listener){
            this.listener = listener;
            // The callbacks read bannerView through the loader. onADReceive therefore passes the
            // view assigned here, which exists once the constructor returns.
            bannerView = new UnifiedBannerView(activity, postId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    if(listener != null){
                        listener.onGdtBannerLoad(bannerView);
                    }
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    if(listener != null){
                        listener.onClose();
                    }
                    // Only the loader's reference is dropped. A listener that got the view in
                    // onGdtBannerLoad still holds it.
                    bannerView = null;
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    if(listener != null){
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    bannerView = null;
                }
            });
            // The request starts here, and its result arrives through onADReceive or onNoAD above.
            bannerView.loadAD();
        }
    }

    public void loadInterstitial(final String postId, final InterstitialListener interstitialListener){
        // The temp activity may be null or finishing. loadInterstitialAd then reports the context
        // error.
        Activity activity = BookApplication.getInstance().getTempActivity();
        loadInterstitialAd(activity, postId, interstitialListener);
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(final Activity activity, final String postId, final InterstitialListener listener){
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if(TextUtils.isEmpty(postId)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Unlike loadBanner, permission is checked before the activity. When both would fail, the
        // checkAllowed outcome is what the caller sees.
        if (!checkAllowed(listener)){
            return;
        }

        if(activity == null || activity.isFinishing()){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }

        // The listener is stored before the reuse check, so callbacks of a reused object also go
        // to this caller.
        interstitialListener = listener;
        // An interstitial already created is returned at once, even if it is still loading; the
        // caller may then get onGdtInterstitialLoad twice, once here and once from onADReceive.
        if(interstitialAd != null){
            if(listener != null){
                listener.onGdtInterstitialLoad(interstitialAd);
            }
            return;
        }
        // The object is assigned to the field before loadAD. onADReceive then hands out this same
        // object through the field.
        interstitialAd = new UnifiedInterstitialAD(activity,
                postId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdEventReporter.getInstance().reportAdLoaded("3", "0", "2", postId);
                if(interstitialListener != null){
                    interstitialListener.onGdtInterstitialLoad(interstitialAd);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                AdEventReporter.getInstance().reportAdFailed("3", "0", "2", postId, "" + adError.getErrorCode(), adError.getErrorMsg());
                if(interstitialListener != null){
                    interstitialListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Dropping the object makes the next loadInterstitialAd build a new one instead of
                // returning this failed one.
                interstitialAd = null;
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                AdEventReporter.getInstance().reportAdShown("3", "0", "2", postId);
                if(interstitialListener != null){
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if(interstitialListener != null){
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            // Closing does not clear interstitialAd. The object stays cached, and
            // hasInterstitialAd stays true, until clearInterstitial runs.
            @Override
            public void onADClosed() {
                if(interstitialListener != null){
                    interstitialListener.onClose();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if(interstitialListener != null){
                    interstitialListener.onError(0, "preview error");
                }
                // A render failure is reported with code 0, and the object is dropped like a no-ad
                // result.
                interstitialAd = null;
            }
        });
        interstitialAd.loadAD();
    }

    /**
     * 广告记录清理
     */
    public void clearInterstitial(){
        // Both fields are nulled. Callbacks still arriving from the old object find no listener
        // and do nothing until a later call sets one.
        interstitialListener = null;
        interstitialAd = null;
    }

    /**
     * 加载激励广告
     */
    public void loadRewardVideo(String postId, RewardVideoListener listener){
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            if(listener != null){
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if(TextUtils.isEmpty(postId)){
            if(listener != null){
                listener.onAdFailed("4", 0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // No activity is needed here, because the ad is built with the application context.
        if (!checkAllowed(listener)){
            return;
        }
        // The listener is replaced even when the cached ad is reused below, so the previous caller
        // gets no more callbacks.
        rewardListener = listener;
        // A cached ad is reused only while hasShown() is false. Once it has been shown, a new
        // request is made even if onADClose has not yet cleared the field.
        if(rewardVideoAd != null && !rewardVideoAd.hasShown()){
            if(rewardListener != null){
                rewardListener.onGdtRewardLoad(rewardVideoAd);
            }
            return;
        }

        // onAdLoadStart fires only for a fresh request, never when a cached ad is returned.
        if(rewardListener != null){
            rewardListener.onAdLoadStart();
        }

        rewardVideoAd = new RewardVideoAD(BookApplication.getInstance().getContext(), postId, new RewardVideoADListener() {
            // Readiness is reported from onVideoCached rather than here, so the listener receives
            // the ad only after its video is cached.
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                AdEventReporter.getInstance().reportAdLoaded("3", "0", "4", postId);
                // Checks the field, which clearRewardVideo or onADClose can null while the request
                // is still pending.
                if(rewardVideoAd != null){
                    if(rewardListener != null){
                        rewardListener.onGdtRewardLoad(rewardVideoAd);
                    }
                }else {
                    if(rewardListener != null){
                        rewardListener.onAdFailed("4", 0, "ad is null");
                    }
                }
            }

            // onShow is called from both onADShow and onADExpose, so the listener may receive it
            // more than once per display. Only onADShow is reported to AdEventReporter.
            @Override
            public void onADShow() {
                AdEventReporter.getInstance().reportAdShown("3", "0", "4", postId);
                if(rewardListener != null){
                    rewardListener.onShow();
                }
            }

            @Override
            public void onADExpose() {
                if(rewardListener != null){
                    rewardListener.onShow();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map from the SDK is not read. The listener only learns that a reward
                // was granted.
                if(rewardListener != null){
                    rewardListener.onRewardVerify();
                }
            }

            @Override
            public void onADClick() {
                if(rewardListener != null){
                    rewardListener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if(rewardListener != null){
                    rewardListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                // The object and its listener are cleared before onClose, so a load started from
                // inside onClose creates a new ad and the old listener gets no more callbacks.
                rewardVideoAd = null;
                RewardVideoListener listener = rewardListener;
                rewardListener = null;
                if(listener != null){
                    listener.onClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                AdEventReporter.getInstance().reportAdFailed("3", "0", "4", postId, "" + adError.getErrorCode(), adError.getErrorMsg());
                // Besides the failure report, the error code and message go to handleErrorCode
                // with the application context, before any state is cleared.
                AdEventReporter.getInstance().handleErrorCode(BookApplication.getInstance().getContext(), postId, adError.getErrorCode(), adError.getErrorMsg(), "0");
                // Cleared before onAdFailed, so a retry triggered inside the callback makes a new
                // request.
                RewardVideoListener listener = rewardListener;
                clearRewardVideo();
                if(listener != null){
                    listener.onAdFailed("4", adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
        // The object is assigned before loadAD so that onVideoCached can hand the same instance to
        // the listener.
        rewardVideoAd.loadAD();
    }

    /**
     * 清掉广告，重置请求
     */
    public void clearRewardVideo(){
        // After this call, callbacks from the old ad find no listener. The next loadRewardVideo
        // builds a new ad, because rewardVideoAd is null.
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * 加载开屏广告
     * @param container 为空时只预加载
     */
    public void loadSplash(String postId, ViewGroup container, SplashListener listener){
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if(TextUtils.isEmpty(postId)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // Like the other loads, a refusal from checkAllowed returns before any cached splash
        // object is touched.
        if (!checkAllowed(listener)){
            return;
        }

        // The splash listener lives in a field rather than being captured, so later calls and
        // setSplashListener can retarget callbacks of an already cached splash object.
        splashListener = listener;
        // For a cached splash with a listener, the object goes to onSuccess and the caller decides
        // how to show it. This method shows it in the container only when there is no listener. A
        // fresh load never calls onSuccess.
        if(splashAd != null){
            if(listener != null){
                listener.onSuccess(splashAd);
            }else {
                if(container != null) {
                    splashAd.showAd(container);
                }
            }
            return;
        }
        splashAd = new SplashAD(BookApplication.getInstance().getContext(), postId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                if(splashListener != null){
                    splashListener.onClose();
                }
                // clearSplash runs after onClose, so the listener is still set for that call. The
                // next loadSplash then builds a new object.
                clearSplash();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Loading is only reported to AdEventReporter. The listener is not told here.
                AdEventReporter.getInstance().reportAdLoaded("3", "0", "6", postId);
            }

            @Override
            public void onADExposure() {
                AdEventReporter.getInstance().reportAdShown("3", "0", "6", postId);
                if(splashListener != null){
                    splashListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if(splashListener != null){
                    splashListener.onClick();
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onNoAD(AdError error) {
                AdEventReporter.getInstance().reportAdFailed("3", "0", "6", postId, "" + error.getErrorCode(), error.getErrorMsg());
                if(splashListener != null){
                    splashListener.onError(error.getErrorCode(), error.getErrorMsg());
                }
                // Clearing after onError means a later loadSplash retries with a new object
                // instead of reusing this failed one.
                clearSplash();
            }
        });
        // With a container, the SDK fetches and shows in one step. Without one, preLoad leaves the
        // object in splashAd for getSplashAd or for a later loadSplash call that has a container
        // and no listener.
        if(container != null) {
            splashAd.fetchAndShowIn(container);
        }else {
            splashAd.preLoad();
        }
    }

    /**
     * 清除记录
     */
    public void clearSplash(){
        splashAd = null;
        splashListener = null;
    }

    /**
     * Retargets the callbacks of the current splash object without reloading. A loadSplash call
     * with a null listener also clears this field.
     */
    public void setSplashListener(SplashListener listener){
        splashListener = listener;
    }

    public void showInterstitial(final InterstitialListener listener){
        // The listener is stored first, so a show on a cached object sends its open, click and
        // close callbacks to this caller.
        interstitialListener = listener;
        try {
            Activity activity = BookApplication.getInstance().getTempActivity();
            // Showing needs a cached ad and a live temp activity. If either is missing, the
            // listener gets getAd_unknown_ad and the cache is cleared, so the next load starts
            // fresh.
            if (interstitialAd != null && activity != null && !activity.isFinishing()) {
                interstitialAd.show(activity);
            } else {
                if (interstitialListener != null) {
                    interstitialListener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                }
                clearInterstitial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onError(0, e.getMessage());
            }
            clearInterstitial();
        }
    }

    public void loadExpressBanner(final Activity activity, final String postId, final int adsCount, final float width, final BannerListener listener) {
        if(TextUtils.isEmpty(AppConstants.tertiaryToken)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if(TextUtils.isEmpty(postId)){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        if (!checkAllowed(listener)){
            return;
        }

        // Here too the permission check comes before the activity check.
        if(activity == null || activity.isFinishing()){
            if(listener != null){
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        // Each call gets its own loader, so the listener and ad object of one request never mix
        // with another's.
        NativeExpressLoader loader = new NativeExpressLoader();
        loader.load(activity, postId, adsCount, width, listener);
    }

    private class NativeExpressLoader{

        NativeExpressAD nativeExpressAd;
        BannerListener listener;

        public void load(Activity activity, final String postId, final int adsCount, final float width, BannerListener bannerListener){
            listener = bannerListener;
            // The width is passed through DisplayUtils.convertSize before use. The height is
            // AUTO_HEIGHT, so the SDK sizes it to the rendered ad.
            nativeExpressAd = new NativeExpressAD(activity, new ADSize(DisplayUtils.getInstance().convertSize(width), ADSize.AUTO_HEIGHT), postId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if(listener != null){
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    nativeExpressAd = null;

                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // Only the first view is rendered, even when adsCount asked for more, and any
                    // other views in the list go unused. A null or empty list is reported as
                    // getAd_unknown_ad with code 0.
                    if(list != null && list.size() > 0){
                        list.get(0).render();
                    }else {
                        if(listener != null){
                            listener.onError(0, AdStrings.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }

                // The listener gets the view only after rendering succeeds. A render failure is
                // reported as "render fail" with code 0, and the object field is kept.
                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    if(listener != null){
                        listener.onGdtExpressLoad(nativeExpressADView);
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    if(listener != null){
                        listener.onError(0, "render fail");
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                }

                // Closing forwards only onClose. The view is not removed or released here.
                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    if(listener != null){
                        listener.onClose();
                    }

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });
            // Video options are set before loadAD so they apply to this request. Express video ads
            // autoplay muted under the given policy.
            nativeExpressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            // adsCount is passed straight to the SDK as the number of ads to request.
            nativeExpressAd.loadAD(adsCount);
        }
    }
}
