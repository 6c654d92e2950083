package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ImageLoader;
import com.coefficient.whoever.ampere.R;

/**
 * The app tip: the app's icon beside the text naming it.
 */
public class ToastAppView extends BaseToastView {

    public ImageView iconView;
    public TextView textView;

    public ToastAppView(Context context) {
        super(context);
        inflate(context, R.layout.view_toast_app, this);
        iconView = findViewById(R.id.toast_icon);
        textView = findViewById(R.id.toast_text);
    }

    public void setAppInfo(String text, String icon) {
        textView.setText(text);
        ImageLoader.getInstance().load(iconView, icon);
    }
}
