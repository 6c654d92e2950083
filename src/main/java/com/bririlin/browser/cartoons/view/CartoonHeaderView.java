package com.bririlin.browser.cartoons.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.DisplayUtils;
import app.config.ImageLoader;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.adapter.IndexCartoonAdapter;
import com.bririlin.browser.cartoons.entity.CartoonInfo;

/**
 * Banner above the cartoon home list: the banner cartoon's cover and title; a tap opens it.
 */
public class CartoonHeaderView extends FrameLayout {
    public CartoonHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.view_cartoon_header, this);
        // The cover is half the screen width tall, e.g. 1080 px wide gives 540.
        findViewById(R.id.header_cover).getLayoutParams().height = DisplayUtils.getInstance().getScreenWidth() / 2;
        // Shared listener; it does nothing until a CartoonInfo tag is set on this view.
        setOnClickListener(IndexCartoonAdapter.OPEN_CARTOON);
    }

    /**
     * The caller sets the banner as this view's tag too; the click reads it from there.
     */
    public void bind(CartoonInfo banner) {
        // banner must not be null; its getters are called directly.
        ImageLoader.getInstance().load(findViewById(R.id.header_cover), banner.getCover());
        ((TextView) findViewById(R.id.header_title)).setText(banner.getTitle());
    }
}
