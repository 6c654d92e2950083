package com.bririlin.browser.cartoons.entity;

/**
 * One page image of a chapter; width and height give its aspect ratio.
 */
public class CartoonChapterImage {
    public String url;
    /**
     * A zero width makes CartoonImagesAdapter draw the page square.
     */
    public int width, height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
