// Stand-in for the Pangle (TTAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.bytedance.sdk.openadsdk;

/** The SDK settings; the stand-in keeps the app id, the other settings change nothing here. */
public class TTAdConfig {

    final String appId;

    TTAdConfig(Builder builder) {
        this.appId = builder.appId;
    }

    public static class Builder {
        String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * These setters drop their values in this stub; the real builder keeps them in the config.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
