// Stand-in for the TopOn (AnyThink) ad SDK, not the SDK rebuilt: written from the app's calls, with
// only the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.anythink.splashad.api;

/** The splash's after-image handed on at dismiss; the stand-in has none and hands on null. */
public interface IATSplashEyeAd {
}
