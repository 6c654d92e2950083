/*
 * Plain data holder for one recommended app. It is filled from the recommend response, and
 * AppsRecomendView reads it through its getters to draw the app and open it.
 */
package com.bririlin.browser.application.entity;

/**
 * A recommended app of the home header (recommend).
 */
public class AppRecommend {
    public String name;
    public String icon;
    public String package_name;
    public String download_url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDownload_url() {
        return download_url;
    }
}
