package com.bririlin.browser.adPlatform.view;

import android.content.Context;

import com.coefficient.whoever.ampere.R;

/**
 * The VIP (and book) tip: one line of text on a coloured bar.
 */
public class ToastVipView extends BaseToastView {

    /**
     * Only the layout differs from the base tip.
     */
    public ToastVipView(Context context) {
        super(context, R.layout.view_toast_text);
    }
}
