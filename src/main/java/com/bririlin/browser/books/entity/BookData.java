/*
 * Groups the book home payload: one banner book, the section list that IndexBooksAdapter renders
 * by item type, and an ad configuration. It only holds and returns these values.
 */
package com.bririlin.browser.books.entity;

import com.bririlin.browser.adPlatform.data.PostConfig;

import java.util.List;

public class BookData {
    public BookInfo bannner;
    public List<BookCategory> list;
    public PostConfig ad_item_config;

    public BookInfo getBannner() {
        return bannner;
    }

    public List<BookCategory> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public void setBannner(BookInfo bannner) {
        this.bannner = bannner;
    }

    public void setList(List<BookCategory> list) {
        this.list = list;
    }
}
