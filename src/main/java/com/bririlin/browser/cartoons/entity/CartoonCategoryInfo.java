package com.bririlin.browser.cartoons.entity;

/**
 * A category tag of a book or cartoon.
 */
public class CartoonCategoryInfo {
    /**
     * The only mapped field; null when the payload leaves it out.
     */
    public String title;

    public String getTitle() {
        return title;
    }
}
