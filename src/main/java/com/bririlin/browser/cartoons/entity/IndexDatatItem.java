/*
 * One row of the cartoon home list: either a titled section of cartoons or an ad row whose ad
 * object is attached on the client. getItemType turns the server's item_category string into the
 * adapter's layout key, so these constants must match the types IndexCartoonAdapter registers.
 */
package com.bririlin.browser.cartoons.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * Cartoon home section; item_category "3" marks a preloaded ad row and "4" an express ad row.
 */
public class IndexDatatItem implements MultiItemEntity {
    public static final int DATA_ITEM_DEFAULT = 0;

    public static final int DATA_ITEM_AD = 3;

    public static final int DATA_ITEM_NATIVE = 4;

    public String data_title, item_category;

    // Ad objects are set on the client only; transient keeps Gson from reading them.
    public transient TTNativeExpressAd ttNativeExpressAd;
    public transient KsFeedAd ksFeedAd;

    public List<CartoonInfo> cartoons;

    @Override
    public int getItemType() {
        // Null or empty gives 0, "3" gives 3, "4" gives 4, and any other value such as "2" falls
        // back to 0, so only these three types ever reach the adapter.
        return TextUtils.isEmpty(item_category) ? DATA_ITEM_DEFAULT : "3".equals(item_category) ? DATA_ITEM_AD : "4".equals(item_category) ? DATA_ITEM_NATIVE : DATA_ITEM_DEFAULT;
    }

    public String getData_title() {
        return data_title;
    }

    public List<CartoonInfo> getCartoons() {
        return cartoons;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
