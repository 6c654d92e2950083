// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
