// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdView;

/** A feed ad: one plain view, made on the first call and the same on every later one. */
public class KsFeedAd {

    private View view;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new AdView(context, AdView.KUAISHOU, "Kuaishou feed ad");
        }
        return view;
    }
}
