// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

/** How a video shows; the stand-in's plain ads have no video, so nothing here changes them. */
public class KsVideoPlayConfig {

    KsVideoPlayConfig() {
    }

    public void setVideoSoundEnable(boolean enable) {
    }

    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
