package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * The VIP (and book) tip: one line of text on a coloured bar.
 */
public class ToastVipView extends BaseToastView {

    public TextView textView;

    public ToastVipView(Context context) {
        super(context);
        inflate(context, R.layout.view_toast_text, this);
        textView = findViewById(R.id.toast_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
