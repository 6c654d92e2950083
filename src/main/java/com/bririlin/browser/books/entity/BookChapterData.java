/*
 * Carries one chapter as loaded for reading: its id and title, its text content, the id and title
 * of the chapter that follows, and an ad configuration for the page. It has plain fields with
 * getters and setters and no defaults, so any field may be null.
 */
package com.bririlin.browser.books.entity;

import com.bririlin.browser.adPlatform.data.PostConfig;

public class BookChapterData {
    public String now_chapter_id,current_chapter_title,next_chapter_id,next_chapter_title, content;

    /**
     * Same PostConfig type whose ad code, type and source IndexBooksAdapter feeds into an
     * ExpressAdView.
     */
    public PostConfig ad_item_config;

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getContent() {
        return content;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent_chapter_title(String current_chapter_title) {
        this.current_chapter_title = current_chapter_title;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
