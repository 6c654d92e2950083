/*
 * A LinearLayoutManager that adds nothing: context, orientation and reverse flag pass straight to
 * the base constructor.
 */
package com.bririlin.browser.model;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's linear list layout.
 */
public class AppLinerLayoutManager extends LinearLayoutManager {

    public AppLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
