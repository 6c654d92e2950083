// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.Map;

import standin.Load;
import standin.Started;

/** A native ad request: makeAdRequest() answers loaded or failed. */
public class ATNative {

    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The wanted size; the stand-in's ad has no creative to size. */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        new Load(Started.TOPON, placementId) {
            @Override
            protected void refuse(String refusal) {
                listener.onNativeAdLoadFail(new AdError(Started.TOPON_ERROR, refusal));
            }

            @Override
            protected void deliver() {
                listener.onNativeAdLoaded();
            }
        }.post();
    }
}
