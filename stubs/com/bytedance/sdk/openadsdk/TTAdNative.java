// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import standin.Load;

/**
 * The request side. Every load answers later on the main thread: an ad object for a request with a
 * code id, onError(ERROR_NO_CODE_ID, ...) for one without.
 */
public class TTAdNative {

    /** Load error of the stand-in: the request has no code id. */
    static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** A load for the slot: refused without a code id, else answered with count() new ads (one unless told). */
    private abstract static class SlotLoad<T> extends Load.Ads<T> {
        private final AdSlot slot;

        SlotLoad(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        protected String refusal() {
            return slot == null || TextUtils.isEmpty(slot.codeId) ? "code id is empty" : null;
        }
    }

    /** The splash loads well inside any timeout, so onTimeout is never the answer here. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        new SlotLoad<TTSplashAd>(slot) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
            }

            @Override
            protected TTSplashAd make() {
                return new TTSplashAd(context);
            }

            @Override
            protected void deliver(List<TTSplashAd> ads) {
                listener.onSplashAdLoad(ads.get(0));
            }
        }.post();
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new SlotLoad<TTRewardVideoAd>(slot) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
            }

            @Override
            protected TTRewardVideoAd make() {
                return new TTRewardVideoAd();
            }

            @Override
            protected void deliver(List<TTRewardVideoAd> ads) {
                TTRewardVideoAd ad = ads.get(0);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        }.post();
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        new SlotLoad<TTFullScreenVideoAd>(slot) {
            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
            }

            @Override
            protected TTFullScreenVideoAd make() {
                return new TTFullScreenVideoAd();
            }

            @Override
            protected void deliver(List<TTFullScreenVideoAd> ads) {
                TTFullScreenVideoAd ad = ads.get(0);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        }.post();
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, 1, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, slot == null ? 1 : slot.adCount, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, 1, listener);
    }

    private void loadExpress(final AdSlot slot, final int count, final NativeExpressAdListener listener) {
        new SlotLoad<TTNativeExpressAd>(slot) {
            @Override
            protected int count() {
                return count;
            }

            @Override
            protected void refuse(String refusal) {
                listener.onError(ERROR_NO_CODE_ID, refusal);
            }

            @Override
            protected TTNativeExpressAd make() {
                return new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight);
            }

            @Override
            protected void deliver(List<TTNativeExpressAd> ads) {
                listener.onNativeExpressAdLoad(ads);
            }
        }.post();
    }
}
