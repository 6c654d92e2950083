/*
 * Adds an icon to the base tip, using the view_toast_app layout.
 */
package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.widget.ImageView;

import app.config.ImageLoader;
import com.coefficient.whoever.ampere.R;

/**
 * The app tip: the app's icon beside the text naming it.
 */
public class ToastAppView extends BaseToastView {

    public ImageView iconView;

    public ToastAppView(Context context) {
        super(context, R.layout.view_toast_app);
        iconView = findViewById(R.id.toast_icon);
    }

    /**
     * text goes to toast_text through setText; icon is the url ImageLoader loads into iconView.
     */
    public void setAppInfo(String text, String icon) {
        setText(text);
        ImageLoader.getInstance().load(iconView, icon);
    }
}
