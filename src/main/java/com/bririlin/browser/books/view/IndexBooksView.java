/*
 * Vertical section with a title over a three-column grid of books fed by IndexBooksItemAdapter;
 * update replaces both from a BookCategory. A tap on a grid item opens that book's details through
 * the static openBook, which BookHeaderView also uses. Nested scrolling is turned off on the grid,
 * so it scrolls with its parent rather than on its own.
 */
package com.bririlin.browser.books.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.core.manager.UrlHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.books.activity.BookDetailsActivity;
import com.bririlin.browser.books.adapter.IndexBooksItemAdapter;
import com.bririlin.browser.books.entity.BookCategory;
import com.bririlin.browser.books.entity.BookInfo;
import com.bririlin.browser.model.AppGridLayoutManager;

/**
 * One section of the books tab: its title over its books, three to a row. A book opens its
 * details.
 */
public class IndexBooksView extends LinearLayout {
    public final TextView titleView;
    public final IndexBooksItemAdapter adapter;

    public IndexBooksView(Context context) {
        this(context, null);
    }

    public IndexBooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_index_books, this);
        titleView = findViewById(R.id.index_books_title);
        RecyclerView grid = findViewById(R.id.index_books_grid);
        grid.setLayoutManager(new AppGridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        grid.setNestedScrollingEnabled(false);
        // Starts with no data; items arrive only through update.
        adapter = new IndexBooksItemAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The book is read from the tapped item's tag, not from its position; an item
                // without a BookInfo tag ignores the tap.
                if (view.getTag() instanceof BookInfo) {
                    openBook((BookInfo) view.getTag());
                }
            }
        });
        grid.setAdapter(adapter);
    }

    public void update(BookCategory category) {
        titleView.setText(category.getData_title());
        adapter.setNewData(category.getNovels());
    }

    /**
     * Opens the details screen of a book.
     */
    public static void openBook(BookInfo info) {
        // The extras are passed as key and value pairs: "id", then "cover".
        UrlHelper.startActivity(BookDetailsActivity.class.getCanonicalName(), "id", info.getId(), "cover", info.getCover());
    }
}
