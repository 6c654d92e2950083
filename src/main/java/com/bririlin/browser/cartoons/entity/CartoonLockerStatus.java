package com.bririlin.browser.cartoons.entity;

/**
 * Whole-book locker: numCode "1" once unlocked, else num videos watched of configNum needed.
 */
public class CartoonLockerStatus {
    public String numCode;
    /**
     * Counts default to 0 when the payload omits them.
     */
    public int num;
    public int configNum;

    public String getNumCode() {
        return numCode;
    }

    public int getNum() {
        return num;
    }

    public int getConfigNum() {
        return configNum;
    }
}
