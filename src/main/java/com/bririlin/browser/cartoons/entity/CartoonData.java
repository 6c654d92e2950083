package com.bririlin.browser.cartoons.entity;

import com.bririlin.browser.adPlatform.data.PostConfig;

import java.util.List;

/**
 * One page of cartoons with the ad config for the rows inserted between them.
 */
public class CartoonData {
    public List<CartoonInfo> list;
    /**
     * Describes the ad rows to insert; null when the payload omits it.
     */
    public PostConfig ad_item_config;

    public List<CartoonInfo> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
