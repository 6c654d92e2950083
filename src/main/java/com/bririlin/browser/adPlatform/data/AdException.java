/*
 * Carries one ad error as plain data: an int code, a message, and the ad_code and ad_scene it
 * relates to. It does not extend Throwable, so it cannot be thrown or caught. It only holds values
 * behind public fields and accessors.
 */
package com.bririlin.browser.adPlatform.data;

public class AdException {
    public String ad_code;
    public String ad_scene;
    public int code;
    public String message;

    /**
     * With this constructor, code is 0 and the three String fields are null.
     */
    public AdException() {
    }

    /**
     * The arguments come in the order code, message, ad_code, ad_scene. The last three are all
     * Strings, so passing them in the wrong order still compiles.
     */
    public AdException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }

    public String getAd_code() {
        return this.ad_code;
    }

    public String getAd_scene() {
        return this.ad_scene;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
