package com.bririlin.browser.cartoons.adapter;

import android.widget.ImageView;

import app.config.DisplayUtils;
import app.config.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.entity.CartoonChapterImage;

import java.util.List;

/**
 * The page images of a chapter, each as wide as the screen and as tall as its aspect ratio asks.
 */
public class CartoonImagesAdapter extends BaseQuickAdapter<CartoonChapterImage, BaseViewHolder> {
    public CartoonImagesAdapter(List<CartoonChapterImage> data) {
        super(R.layout.item_cartoon_image, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterImage item) {
        ImageView image = helper.getView(R.id.item_image);
        int width = DisplayUtils.getInstance().getScreenWidth();
        // Keeps the page's aspect ratio at full screen width, e.g. 1080 px screen and a 800x1200
        // image give 1080*1200/800 = 1620. Zero width falls back to a square.
        image.getLayoutParams().height = item.getWidth() > 0 ? width * item.getHeight() / item.getWidth() : width;
        ImageLoader.getInstance().load(image, item.getUrl());
    }
}
