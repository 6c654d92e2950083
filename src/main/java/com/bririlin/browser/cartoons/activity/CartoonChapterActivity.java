/*
 * Keeps the current chapter id and the chapter list from the extras, and finds the next and last
 * chapters from the id's index in that list. Every load goes through openChapter, which records
 * the requested id in requestedId. chapterId takes that id only when showBookChapter receives the
 * result, so a failed load leaves the current chapter in place. A chapter passed in "content"
 * skips the first request. Locked chapters and the chapter dialog's more button both lead to
 * UnlockDialog, which reloads the chapter once the cartoon is unlocked.
 */
package com.bririlin.browser.cartoons.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdStrings;
import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.dialog.UnlockDialog;
import app.cartoon.home.CartoonChapterPresenter;
import app.cartoon.home.ChapterNavigator;
import app.cartoon.view.CartoonChapterView;
import app.config.StringUtils;
import app.config.ToastUtils;

import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.cartoons.adapter.CartoonImagesAdapter;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.cartoons.entity.ChapterData;
import com.bririlin.browser.model.AppLinerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cartoon reader: shows a chapter's images, turns to the next or last chapter of the list through
 * CartoonChapterPresenter, lists the chapters in ChaptersDialog and unlocks through UnlockDialog.
 * Extras: "book_id", "chapter_id", "chapters" (JSON list), "title", "cover" and, when the chapter
 * is already loaded, "content" (JSON ChapterData).
 */
public class CartoonChapterActivity extends BaseActivity<CartoonChapterPresenter> implements CartoonChapterView, ChapterNavigator {
    private String bookId;
    private String chapterId;
    /**
     * Id of the most recent request; copied into chapterId when its chapter arrives.
     */
    private String requestedId;
    private List<CartoonChapterInfo> chapters;
    public CartoonImagesAdapter imagesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("book_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        // Both ids are needed to load a chapter; without either one the screen closes before any
        // layout is set.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            finish();
            return;
        }
        // A missing "chapters" extra gives Gson a null string and a null result, which is replaced
        // below by an empty list so that index lookups and size checks still work.
        chapters = new Gson().fromJson(getIntent().getStringExtra("chapters"), new TypeToken<List<CartoonChapterInfo>>() {}.getType());
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        setContentView(R.layout.activity_cartoon_chapter);
        presenter = new CartoonChapterPresenter();
        presenter.setListener(this);
    }

    @Override
    public void initViews() {
        // One listener serves all four buttons and chooses the action by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.reader_btn_back) {
                    onBackPressed();
                } else if (id == R.id.reader_btn_next) {
                    nextChapter();
                } else if (id == R.id.reader_btn_last) {
                    lastChapter();
                } else if (id == R.id.reader_btn_chapters) {
                    showChapters();
                }
            }
        };
        findViewById(R.id.reader_btn_back).setOnClickListener(clickListener);
        findViewById(R.id.reader_btn_next).setOnClickListener(clickListener);
        findViewById(R.id.reader_btn_last).setOnClickListener(clickListener);
        findViewById(R.id.reader_btn_chapters).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.reader_btn_next)).setText(AdStrings.getInstance().getStrings().getCartoon_next_chapter());
        ((TextView) findViewById(R.id.reader_btn_last)).setText(AdStrings.getInstance().getStrings().getBook_back_chapter());
        ((TextView) findViewById(R.id.reader_btn_chapters)).setText(AdStrings.getInstance().getStrings().getDetails_chapter_list());
        RecyclerView imagesView = findViewById(R.id.reader_images);
        imagesView.setLayoutManager(new AppLinerLayoutManager(this, RecyclerView.VERTICAL, false));
        imagesAdapter = new CartoonImagesAdapter(null);
        imagesView.setAdapter(imagesAdapter);
    }

    /**
     * A chapter handed over already loaded is shown at once; otherwise it is loaded.
     */
    @Override
    public void initData() {
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            openChapter(chapterId);
        } else {
            // Set before showBookChapter, which copies requestedId into chapterId.
            requestedId = chapterId;
            showBookChapter(new Gson().fromJson(content, ChapterData.class));
        }
    }

    public final void openChapter(String id) {
        // A call during a running load is dropped without touching requestedId, so the running
        // load still matches the chapter it asked for.
        if (presenter != null && !presenter.isLoading()) {
            requestedId = id;
            presenter.loadChapter(bookId, id);
        }
    }

    /**
     * Turns to the chapter after the current one in the list; at the end of the list nothing is
     * loaded.
     */
    @Override
    public void nextChapter() {
        int index = StringUtils.getInstance().indexOfChapter(chapters, chapterId);
        // Example: five chapters with the current one at index 4 give 4 + 1 = 5, which is not
        // below 5, so the toast shows. An id missing from the list gives -1 and also shows the
        // toast.
        if (index >= 0 && index + 1 < chapters.size()) {
            openChapter(chapters.get(index + 1).getId());
        } else {
            ToastUtils.show(AdStrings.getInstance().getStrings().getBook_chapter_empty());
        }
    }

    /**
     * Turns to the chapter before the current one; at the first chapter nothing is loaded.
     */
    @Override
    public void lastChapter() {
        int index = StringUtils.getInstance().indexOfChapter(chapters, chapterId);
        // Index 0 and -1 (not found) both show the toast.
        if (index > 0) {
            openChapter(chapters.get(index - 1).getId());
        } else {
            ToastUtils.show(AdStrings.getInstance().getStrings().getBook_chapter_empty());
        }
    }

    public final void showChapters() {
        ChaptersDialog dialog = new ChaptersDialog(this);
        dialog.setChapters(chapters, chapterId);
        dialog.setCover(getIntent().getStringExtra("cover"));
        dialog.setListener(new ChaptersDialog.ChapterListener() {
            @Override
            public void onChapterClick(CartoonChapterInfo cartoonChapterInfo, int position) {
                openChapter(cartoonChapterInfo.getId());
            }

            @Override
            public void onMoreClick() {
                // The more button unlocks using the current chapter, so that chapter is the one
                // reloaded afterwards.
                showUnlockDialog(chapterId);
            }
        });
        dialog.show();
    }

    /**
     * Once the whole cartoon is unlocked by watching videos, the given chapter is loaded again.
     */
    public final void showUnlockDialog(final String id) {
        UnlockDialog dialog = UnlockDialog.create(this).setListener(new UnlockDialog.UnlockListener() {
            @Override
            public void onUnlocked() {
                openChapter(id);
            }
        });
        dialog.show();
        dialog.setBookInfo(bookId, getIntent().getStringExtra("title"), getIntent().getStringExtra("cover"));
    }

    @Override
    public void showBookChapter(ChapterData chapterData) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // The chapter becomes current only here, on success; after a failed load, next and last
        // still work from the old id.
        chapterId = requestedId;
        int index = StringUtils.getInstance().indexOfChapter(chapters, chapterId);
        ((TextView) findViewById(R.id.reader_title)).setText(index >= 0 ? chapters.get(index).getChapter_name() : getIntent().getStringExtra("title"));
        imagesAdapter.setNewData(chapterData.getList());
        ((RecyclerView) findViewById(R.id.reader_images)).scrollToPosition(0);
    }

    @Override
    public void showErrorView(int code, String message) {
        closeLoadingDialog();
        if (!isFinishing()) {
            ToastUtils.show(message);
        }
    }

    /**
     * A locked chapter (code 4000) opens the unlock dialog; other errors are shown as a toast.
     */
    @Override
    public void showErrorView(int code, String message, String bookId, String chapterId) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (4000 == code) {
            // The chapterId parameter hides the field, so the dialog reloads the chapter the load
            // was rejected for, not the current one.
            showUnlockDialog(chapterId);
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showLoading(String type) {
        showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
    }
}
