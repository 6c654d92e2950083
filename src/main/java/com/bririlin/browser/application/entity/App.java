package com.bririlin.browser.application.entity;

/**
 * An app of the apps page (softList): shown with its icon, name and description; download_url is
 * the APK, package_name tells whether it is installed.
 */
public class App {
    public String id;
    public String name;
    public String icon;
    public String describe;
    public String package_name;
    public String download_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPackage_name() {
        return package_name;
    }

    /**
     * Also the key of the adapter's progress map, so two apps with one url share a progress.
     */
    public String getDownload_url() {
        return download_url;
    }
}
