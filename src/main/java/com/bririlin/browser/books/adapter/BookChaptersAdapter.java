/*
 * Binds chapter entries to the rows of a chapter list. The row whose id matches currentChapterId
 * gets its own background and an accent colour, chapters already read get a lighter grey, and a
 * marker is hidden for free chapters. currentChapterId starts from the constructor argument and
 * can be replaced through setCurrentChapterId. It is read only at bind time, so a change shows on
 * rows bound after it.
 */
package com.bririlin.browser.books.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;

import java.util.List;

public class BookChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo,BaseViewHolder> {


    /**
     * Must never be null, because convert calls equals on it; a null lastReadId or chapterId
     * throws as soon as a row is bound.
     */
    public String currentChapterId="";

    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data,String lastReadId) {
        super(R.layout.item_recyler_book_chapter_item, data);
        currentChapterId=lastReadId;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
       if(item!=null) {
           helper.itemView.setTag(item);
           TextView mChapterTitle=helper.getView(R.id.item_chapter_name);
           mChapterTitle.setBackgroundResource(currentChapterId.equals(item.getId())?R.drawable.bg_book_chapter_current_item:R.drawable.bg_book_chapter_normal_item);
           // The current chapter wins over read state; otherwise an is_read of "1" picks #CCCCCC,
           // and any other value, null included, picks #666666.
           mChapterTitle.setTextColor(currentChapterId.equals(item.getId())?Color.parseColor("#FA6657"):Color.parseColor("1".equals(item.getIs_read())?"#CCCCCC":"#666666"));
           // The marker is gone only when free is exactly "1"; any other value, including null,
           // keeps it visible.
           helper.getView(R.id.item_chapter_super).setVisibility("1".equals(item.getFree())?View.GONE:View.VISIBLE);
           helper.setText(R.id.item_chapter_name,StringUtils.getInstance().formatText(item.getChapter_name()));
       }
    }

    public void setCurrentChapterId(String chapterId){
        currentChapterId=chapterId;
    }
}
