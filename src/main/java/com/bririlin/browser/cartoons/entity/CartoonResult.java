package com.bririlin.browser.cartoons.entity;

/**
 * Answer of a follow, like or unlock call; its presence is the success, nothing in it is read.
 */
public class CartoonResult {
}
