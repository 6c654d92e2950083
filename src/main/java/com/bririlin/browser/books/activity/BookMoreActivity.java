/*
 * Screen for a book's further chapters. It shows the title, description and cover passed in the
 * intent, and opens UnlockDialog for that book both on start and when the unlock button is
 * pressed. When the dialog reports the book unlocked, it sends event "c" through AdManager, the
 * same event BookTextActivity sends, and closes. A missing "id" extra closes the screen before any
 * layout is set.
 */
package com.bririlin.browser.books.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BasePresenter;
import app.common.core.manager.AdManager;
import app.config.ImageLoader;
import book.dialog.UnlockDialog;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.aBase.BaseActivity;

/**
 * The chapters past the book locker: the book and the unlock-all dialog, which counts watched
 * videos until the server opens the locker. Once open, the details screen reloads with every
 * chapter and this screen closes.
 */
public class BookMoreActivity extends BaseActivity<BasePresenter> implements UnlockDialog.UnlockListener {

    private String bookId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("id");
        // Without a book id nothing can be unlocked, so the screen ends here; the return skips
        // setContentView.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_book_more);
    }

    @Override
    public void initViews() {
        findViewById(R.id.more_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.more_btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnlockDialog();
            }
        });
        ((TextView) findViewById(R.id.more_book_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.more_book_desp)).setText(getIntent().getStringExtra("desp"));
        ImageLoader.getInstance().load(findViewById(R.id.more_book_cover), getIntent().getStringExtra("cover"));
    }

    @Override
    public void initData() {
        // The dialog opens at once. After it is closed, the unlock button stays on screen to
        // reopen it.
        showUnlockDialog();
    }

    private void showUnlockDialog() {
        // Each call builds a new dialog bound to the same id, title and cover extras.
        UnlockDialog.create(this).setListener(this)
                .bindBook(bookId, getIntent().getStringExtra("title"), getIntent().getStringExtra("cover")).show();
    }

    @Override
    public void onUnlocked() {
        AdManager.getInstance().notifyEvent("c");
        finish();
    }
}
