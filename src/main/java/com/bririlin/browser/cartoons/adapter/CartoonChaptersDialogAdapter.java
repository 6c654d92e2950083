package com.bririlin.browser.cartoons.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;

import java.util.List;

/**
 * Chapter rows of the chapter sheet; the selected chapter is drawn in the accent colour and each
 * row is tagged with its CartoonChapterInfo.
 */
public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {
    /**
     * Compared with each chapter's id on every bind; null highlights no row.
     */
    public String selectedId;

    public CartoonChaptersDialogAdapter(@Nullable List<CartoonChapterInfo> data, String selectedId) {
        super(R.layout.item_cartoon_chapter, data);
        this.selectedId = selectedId;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        // The row carries its chapter as tag so a click on the row view can read it back.
        helper.itemView.setTag(item);
        TextView name = helper.getView(R.id.item_chapter_name);
        name.setText(item.getChapter_name());
        // Selection outranks read state: accent colour when the ids match, else grey for read
        // ("1") and dark for unread. A null chapter id never matches.
        name.setTextColor(item.getId() != null && item.getId().equals(selectedId) ? Color.parseColor("#FA6657")
                : Color.parseColor("1".equals(item.getIs_read()) ? "#999999" : "#333333"));
        // Chapters that are not free carry the lock marker.
        helper.getView(R.id.item_chapter_super).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only stores the id; rows show the new colour once they are bound again.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
