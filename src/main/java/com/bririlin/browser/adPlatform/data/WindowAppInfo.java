package com.bririlin.browser.adPlatform.data;

/**
 * The app named in the reward window's app tip: its name and icon url, both null until set.
 */
public class WindowAppInfo {
    public String icon;
    public String name;

    public WindowAppInfo() {
    }

    /**
     * The getters return the raw fields, so a missing value is null.
     */
    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }
}
