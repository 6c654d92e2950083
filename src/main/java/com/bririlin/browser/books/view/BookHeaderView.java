/*
 * Horizontal banner for one book. setBookInfo fills the title, author, intro and cover, and a tap
 * on the whole view opens the book's details through IndexBooksView.openBook. The book to open is
 * read from the view's tag, which setBookInfo does not set, so the caller has to set it.
 */
package com.bririlin.browser.books.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.DisplayUtils;
import app.config.ImageLoader;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.books.entity.BookInfo;

/**
 * The banner book at the top of the books tab; a tap opens the book held in its tag.
 */
public class BookHeaderView extends LinearLayout {

    public BookHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 16dp converted to pixels and applied to all four sides.
        int padding = DisplayUtils.getInstance().dp2px(16);
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.view_book_header, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag, or one that is not a BookInfo, makes the tap do nothing.
                if (v.getTag() instanceof BookInfo) {
                    IndexBooksView.openBook((BookInfo) v.getTag());
                }
            }
        });
    }

    public void setBookInfo(BookInfo info) {
        ((TextView) findViewById(R.id.header_book_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.header_book_author)).setText(info.getAuthor());
        ((TextView) findViewById(R.id.header_book_intro)).setText(info.getIntro());
        ImageLoader.getInstance().load(findViewById(R.id.header_book_cover), info.getCover());
    }
}
