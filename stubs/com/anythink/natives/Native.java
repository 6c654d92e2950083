// Stand-in for the native fallback ad kept in the TopOn (com.anythink) namespace, not rebuilt: written
// from the app's calls (getInstance, setTag, isReday, execute). It fetches nothing: once given its tag
// it has a plain ad ready, which execute() lays over the screen on top until its close control is used.
package com.anythink.natives;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import standin.AdView;
import standin.Screens;

public class Native {

    private static Native instance;

    private String tag;
    private View showing;
    private Activity showingIn;

    private Native() {
    }

    public static synchronized Native getInstance() {
        if (instance == null) {
            Screens.install(null);
            instance = new Native();
        }
        return instance;
    }

    /** The placement the ad is shown for; without one nothing is ready. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Ready when it has a tag, a screen is on top and no native ad is showing. */
    public boolean isReday() {
        Activity top = Screens.top();
        if (showing != null && (showingIn.isFinishing() || showingIn.isDestroyed()
                || (top != null && top.getApplication() != showingIn.getApplication()))) {
            // The screen it lay over is gone, and the ad with it.
            showing = null;
            showingIn = null;
        }
        return !TextUtils.isEmpty(tag) && showing == null && top != null;
    }

    /** Lays the ad over the screen on top; its close control removes it again. */
    public void execute() {
        final Activity activity = Screens.top();
        if (!isReday() || activity == null) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        final AdView view = new AdView(activity, AdView.NATIVE, "Native ad");
        view.addControl("×", new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
                if (showing == view) {
                    showing = null;
                    showingIn = null;
                }
            }
        });
        view.setClickable(true);
        showing = view;
        showingIn = activity;
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
