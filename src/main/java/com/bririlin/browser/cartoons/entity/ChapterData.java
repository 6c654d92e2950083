package com.bririlin.browser.cartoons.entity;

import java.util.List;

/**
 * The images of one cartoon chapter, in reading order.
 */
public class ChapterData {
    /**
     * Null, not empty, when the payload leaves the list out.
     */
    public List<CartoonChapterImage> list;

    public List<CartoonChapterImage> getList() {
        return list;
    }
}
