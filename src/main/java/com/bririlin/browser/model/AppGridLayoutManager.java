/*
 * A GridLayoutManager that only passes its four constructor arguments (context, span count,
 * orientation and reverse flag) to the base class.
 */
package com.bririlin.browser.model;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The app's grid layout.
 */
public class AppGridLayoutManager extends GridLayoutManager {

    public AppGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
