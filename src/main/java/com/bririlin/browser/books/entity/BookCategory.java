/*
 * Holds one section of the book home feed: either a titled list of novels or an ad slot, told
 * apart by item_category. getItemType turns item_category into the layout constant
 * IndexBooksAdapter switches on, falling back to the itemType field. The two ad objects are
 * attached at runtime and are transient, so Java serialization skips them.
 */
package com.bririlin.browser.books.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class BookCategory implements MultiItemEntity {
    public static final int DATA_ITEM_DEFAULT = 0;

    public static final int DATA_ITEM_AD = 3;

    public static final int DATA_ITEM_NATIVE = 4;

    /**
     * Consulted only when item_category is non-empty and is neither "3" nor "4"; otherwise
     * setItemType has no effect.
     */
    public int itemType = DATA_ITEM_DEFAULT;

    public String data_type,data_title,is_more,item_category;

    public transient TTNativeExpressAd ttNativeExpressAd;
    public transient KsFeedAd  ksFeedAd;

    public List<BookInfo> novels;

    @Override
    public int getItemType() {
        // Null or empty gives DATA_ITEM_DEFAULT, "3" gives DATA_ITEM_AD and "4" gives
        // DATA_ITEM_NATIVE. Any other value, for example "1", returns the itemType field, which is
        // DATA_ITEM_DEFAULT unless it was set.
        return TextUtils.isEmpty(item_category)?DATA_ITEM_DEFAULT:"3".equals(item_category)?DATA_ITEM_AD:"4".equals(item_category)?DATA_ITEM_NATIVE:itemType;
    }

    public String getData_title() {
        return data_title;
    }

    public String getData_type() {
        return data_type;
    }

    public String getIs_more() {
        return is_more;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BookInfo> getNovels() {
        return novels;
    }

    public void setNovels(List<BookInfo> novels) {
        this.novels = novels;
    }


    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public String getItem_category() {
        return item_category;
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
