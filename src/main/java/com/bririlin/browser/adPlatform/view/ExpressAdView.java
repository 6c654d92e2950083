/*
 * Loads one feed or banner ad into this slot from the network named by adSource, using the post
 * id, format and width set beforehand. Loaded views go through showAd, which swaps in the new ad
 * and shows the slot. onError and onClose empty the slot and hide it.
 */
package com.bririlin.browser.adPlatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bririlin.browser.BookApplication;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

import ad.listener.BannerListener;
import ad.manager.AdManager;
import ad.manager.FallbackAdManager;
import ad.manager.KsAdManager;
import ad.manager.TencentAdManager;

/**
 * A feed (stream) or banner ad slot in a layout. The caller sets the network (ad source), the
 * format (ad type), the post id and the width, then loadAd() loads one ad through that network's
 * manager and shows it here; the slot stays hidden when nothing loads and hides again on close.
 */
public class ExpressAdView extends FrameLayout implements BannerListener {

    /**
     * These four are read only when loadAd runs, so set them first. An unset source hides the
     * slot.
     */
    public String adSource;
    public String adType;
    public String adPost;
    public float adWidth;

    public ExpressAdView(Context context) {
        this(context, null);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    // Sources as in the ad config: "1" Pangle, "3" Tencent, "5" Kuaishou, "8" TopOn; type "3" is a
    // banner, any other type a feed ad.
    public void loadAd() {
        if ("1".equals(adSource)) {
            // Pangle gets the format and picks banner or feed itself; one ad is asked for.
            AdManager.getInstance().loadByType(adType, adPost, 1, adWidth, this);
        } else if ("5".equals(adSource)) {
            // Kuaishou always loads a feed ad, whatever adType says.
            KsAdManager.getInstance().loadFeedAds(adPost, 1, this);
        } else if ("3".equals(adSource)) {
            if ("3".equals(adType)) {
                // Tencent views are loaded with an Activity found through getActivity.
                TencentAdManager.getInstance().loadBanner(getActivity(), adPost, this);
            } else {
                TencentAdManager.getInstance().loadExpressBanner(getActivity(), adPost, 1, adWidth, this);
            }
        } else if ("8".equals(adSource)) {
            // TopOn always takes the banner path with the set width.
            FallbackAdManager.getInstance().loadBanner(getContext(), adPost, adWidth, 0, this);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Walks the ContextWrapper chain, so a themed wrapper around an activity still yields that
     * activity. When no Activity is found it falls back to the application's top activity, which
     * is null if none lives.
     */
    public final Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return BookApplication.getInstance().getTempActivity();
    }

    public final void showAd(View adView) {
        if (adView == null) {
            setVisibility(GONE);
            return;
        }
        // Any earlier ad is dropped first. The new view is then taken off its old parent, because
        // addView throws IllegalStateException for a View that already has one.
        removeAllViews();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView);
        setVisibility(VISIBLE);
    }

    @Override
    public void onGdtBannerLoad(UnifiedBannerView banner) {
        showAd(banner);
    }

    @Override
    public void onKsFeedLoad(List<KsFeedAd> ads) {
        // Only the first ad is shown, matching the count of 1 requested.
        showAd(ads.get(0).getFeedView(getContext()));
    }

    @Override
    public void onAtBannerLoad(ATBannerView bannerView) {
        showAd(bannerView);
    }

    @Override
    public void onAtNativeLoad(ATNative atNative) {
    }

    @Override
    public void onTtExpressListLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
        TTNativeExpressAd ad = ttNativeExpressAds.get(0);
        ad.render();
        showAd(ad.getExpressAdView());
    }

    @Override
    public void onGdtExpressLoad(NativeExpressADView adView) {
        showAd(adView);
    }

    @Override
    public void onError(int code, String msg) {
        removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public void onClose() {
        removeAllViews();
        setVisibility(GONE);
    }
}
