// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
