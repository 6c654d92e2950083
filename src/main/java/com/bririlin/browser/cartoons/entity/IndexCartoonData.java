package com.bririlin.browser.cartoons.entity;

import com.bririlin.browser.adPlatform.data.PostConfig;

import java.util.List;

/**
 * Cartoon home payload: one banner cartoon, the section list and an ad config.
 */
public class IndexCartoonData {
    /**
     * A single cartoon; CartoonHeaderView shows it and opens it through its tag.
     */
    public CartoonInfo banner;
    public List<IndexDatatItem> list;
    public PostConfig ad_item_config;

    public CartoonInfo getBanner() {
        return banner;
    }

    public List<IndexDatatItem> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
