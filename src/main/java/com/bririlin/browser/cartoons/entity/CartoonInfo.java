package com.bririlin.browser.cartoons.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;

/**
 * A cartoon as listed by the server; item_category and the ad objects are set on ad rows only.
 */
public class CartoonInfo {
    /**
     * id and cover are what OPEN_CARTOON passes on to the details screen.
     */
    public String id, title, cover;
    public String item_category;

    // Ad objects are set on the client only; transient keeps Gson from reading them.
    public transient TTNativeExpressAd ttNativeExpressAd;
    public transient KsFeedAd ksFeedAd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    /**
     * These setters serve ad rows built on the client, not parsed ones.
     */
    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
