package com.bririlin.browser.cartoons.entity;

/**
 * A chapter in a details list: is_read "1" once read, free "1" when it needs no unlock.
 */
public class CartoonChapterInfo {
    /**
     * Matched against the adapter's selectedId; a null id is never shown as selected.
     */
    public String id;
    public String chapter_name;
    public String is_read;
    public String free;

    public String getId() {
        return id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getFree() {
        return free;
    }
}
