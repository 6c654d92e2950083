// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.china.api;

import com.anythink.core.api.ATAdInfo;

/** Download progress and install of the app an ad offers (the stand-in's reward video calls it after a tap). */
public interface ATAppDownloadListener {
    void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName);

    void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);

    void onInstalled(ATAdInfo adInfo, String fileName, String appName);
}
