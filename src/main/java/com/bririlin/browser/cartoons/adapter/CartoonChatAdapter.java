/*
 * Binds each reader comment row: nickname and text go straight into their text views, and the
 * avatar URL is handed to the shared ImageLoader with the row's avatar view.
 */
package com.bririlin.browser.cartoons.adapter;

import app.config.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.entity.LiveChatInfo;

import java.util.List;

/**
 * Readers' comments: avatar, nickname and text.
 */
public class CartoonChatAdapter extends BaseQuickAdapter<LiveChatInfo, BaseViewHolder> {

    public CartoonChatAdapter(List<LiveChatInfo> data) {
        // Every row uses the same item_book_chat layout, and the given list becomes the adapter's
        // data.
        super(R.layout.item_book_chat, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveChatInfo item) {
        helper.setText(R.id.chat_nickname, item.getNickname());
        helper.setText(R.id.chat_content, item.getContent());
        ImageLoader.getInstance().load(helper.getView(R.id.chat_avatar), item.getAvatar());
    }
}
