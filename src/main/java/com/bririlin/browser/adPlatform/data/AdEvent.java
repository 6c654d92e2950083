/*
 * Holds one ad tracking record as thirteen public String fields, each with a matching getter and
 * setter. Because the fields are public, writing a field directly and calling its setter change
 * the same value. Nothing here checks, trims or converts what is stored. A new instance has
 * site_id and soft_id set to "0" and every other field set to null.
 */
package com.bririlin.browser.adPlatform.data;

/**
 * 广告埋点
 */
public class AdEvent {
    /**
     * Like every field except site_id and soft_id, ad_code has no initializer, so it reads as null
     * until something assigns it.
     */
    public String ad_code;
    public String ad_position;
    public String ad_source;
    public String ad_status;
    public String ad_type;
    public String app_version;
    public String device_id;
    /**
     * error_code is a String, so a numeric error is kept here as text, unlike AdException.code,
     * which is an int.
     */
    public String error_code;
    public String event;
    public String package_name;
    /**
     * site_id and soft_id are the only fields with a default. Until they are set, they read as "0"
     * rather than null.
     */
    public String site_id = "0";
    public String soft_id = "0";
    public String userid;

    /**
     * The constructor assigns nothing beyond the field initializers. The record is filled in
     * afterwards through setters or direct field writes.
     */
    public AdEvent() {
    }

    public String getAd_code() {
        return this.ad_code;
    }

    public String getAd_position() {
        return this.ad_position;
    }

    public String getAd_source() {
        return this.ad_source;
    }

    public String getAd_status() {
        return this.ad_status;
    }

    public String getAd_type() {
        return this.ad_type;
    }

    public String getApp_version() {
        return this.app_version;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getEvent() {
        return this.event;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public String getSite_id() {
        return this.site_id;
    }

    public String getSoft_id() {
        return this.soft_id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Replaces the "0" default with any String, null included. The class has no way to restore the
     * default afterwards.
     */
    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
