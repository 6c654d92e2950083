/*
 * Shows one book chapter at a time and moves forward through BookPresenter, which reports back
 * through the BookChapterView callbacks. The first chapter comes from the intent extras. Each
 * later chapter replaces it in place, and nextChapterId records where the next button leads. Load
 * errors branch by code into a download prompt or a reward-video unlock, the VIP dialog, or a
 * toast. The first back press is intercepted to run the deblocking flow; a later back press leaves
 * normally.
 */
package com.bririlin.browser.books.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdStrings;
import ad.manager.RewardAdManager;
import app.books.presenter.BookPresenter;
import app.common.core.manager.AdManager;
import app.common.core.manager.UrlHelper;
import app.config.StringUtils;
import app.config.ToastUtils;
import app.contract.BookChapterView;
import app.data.device.DeviceInfo;
import app.net.callback.ApiCallback;
import app.reader.core.reward.download.DownloadTracker;
import book.dialog.ProgressDialog;
import book.dialog.RecommendDialog;
import rx.functions.Action1;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.books.entity.BookChapterData;
import com.bririlin.browser.books.entity.DeblockingProgress;
import com.bririlin.browser.books.entity.RecommendBook;
import com.bririlin.browser.cartoons.entity.CartoonResult;
import com.bririlin.browser.main.entity.AppConfig;

/**
 * Book reader: shows the chapter it was started with and goes on chapter by chapter through
 * BookPresenter. A locked chapter (4000) is unlocked with a reward video, a VIP chapter (0) opens
 * the VIP dialog. When the config has a deblocking block, leaving shows the progress towards the
 * recommended book first, and the recommended book once that progress is complete.
 */
public class BookTextActivity extends BaseActivity<BookPresenter> implements BookChapterView {

    /**
     * Taken from the "book_id" extra; the screen closes at start without it.
     */
    private String bookId;
    private String nextChapterId;
    /**
     * Set on the first back press so the deblocking flow runs at most once per screen.
     */
    private boolean deblockingShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("book_id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_book_text);
        // The presenter reports chapters and errors back to this screen through the
        // BookChapterView methods.
        presenter = new BookPresenter();
        presenter.setListener(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.text_next_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when there is no next chapter or a load is already running, so repeated
                // taps send only one request.
                if (!TextUtils.isEmpty(nextChapterId) && !presenter.isLoading()) {
                    presenter.loadBookChapter(bookId, nextChapterId);
                }
            }
        });
        // The starting chapter is shown straight from the extras, without a request.
        showChapter(getIntent().getStringExtra("content"), getIntent().getStringExtra("current_chapter_title"),
                getIntent().getStringExtra("next_chapter_id"), getIntent().getStringExtra("next_chapter_title"));
    }

    @Override
    public void initData() {
    }

    private void showChapter(String content, String title, String nextId, String nextTitle) {
        ((TextView) findViewById(R.id.text_chapter_title)).setText(title);
        ((TextView) findViewById(R.id.text_content)).setText(content);
        nextChapterId = nextId;
        TextView next = findViewById(R.id.text_next_chapter);
        next.setText(nextTitle);
        // An empty next id marks the last chapter and hides the button.
        next.setVisibility(TextUtils.isEmpty(nextId) ? View.GONE : View.VISIBLE);
        // Scrolls back to the top so each new chapter starts at its first line.
        findViewById(R.id.text_scroll).scrollTo(0, 0);
    }

    @Override
    public void showLoading(String from) {
        showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
    }

    @Override
    public void showBookChapter(BookChapterData data) {
        closeLoadingDialog();
        // The loading dialog is closed even when the screen is finishing; only the view update is
        // skipped.
        if (!isFinishing()) {
            showChapter(data.getContent(), data.getCurrent_chapter_title(), data.getNext_chapter_id(), data.getNext_chapter_title());
            // the read record changed: the details screen reloads
            AdManager.getInstance().notifyEvent("c");
        }
    }

    @Override
    public void showErrorView(int code, String message, final String id, final String chapterId) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // For a locked chapter, a pending download prompt from DownloadTracker goes first, ahead
        // of the reward video.
        if (4000 == code) {
            if (DownloadTracker.getInstance().shouldShow()) {
                DownloadTracker.getInstance().show();
            } else {
                RewardAdManager.getInstance().requestRewardAdDefault("2", null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // Only a reward result carrying an ad code unlocks the chapter. A null
                        // result or an empty code leaves it locked without any message.
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            unlockChapter(id, chapterId);
                        }
                    }
                });
            }
        } else if (code == 0) {
            showVipOpenDialog();
        } else {
            ToastUtils.show(message);
        }
    }

    private void unlockChapter(final String id, final String chapterId) {
        showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
        // Unlocks with type "2", the same value passed to the reward request. On success the same
        // chapter is requested again through the presenter, so it arrives in showBookChapter.
        DeviceInfo.getInstance().unlockChapter(id, chapterId, "2", new ApiCallback<CartoonResult>() {
            @Override
            public void onSuccess(CartoonResult data) {
                closeLoadingDialog();
                if (!isFinishing()) {
                    presenter.loadBookChapter(id, chapterId);
                }
            }

            @Override
            public void onError(int code, String message) {
                closeLoadingDialog();
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void showErrorView(int code, String message) {
        closeLoadingDialog();
        ToastUtils.show(message);
    }

    @Override
    public void onBackPressed() {
        AppConfig config = StringUtils.getInstance().getConfig();
        // Example: a config without a deblocking block, or a second back press, goes straight to
        // super.onBackPressed.
        if (!deblockingShown && config != null && config.getDeblocking() != null) {
            deblockingShown = true;
            showDeblocking();
            return;
        }
        super.onBackPressed();
    }

    private void showDeblocking() {
        // On error the screen closes directly, because this back press was already consumed.
        DeviceInfo.getInstance().loadDeblockingProgress(new ApiCallback<DeblockingProgress>() {
            @Override
            public void onSuccess(DeblockingProgress data) {
                // A null progress leaves the screen open; the next back press leaves normally
                // because deblockingShown is already true.
                if (!isFinishing() && data != null) {
                    ProgressDialog.create(BookTextActivity.this).setFinishListener(new ProgressDialog.FinishListener() {
                        @Override
                        public void onFinish() {
                            // The recommendation dialog follows only when the progress dialog
                            // reports that it has finished.
                            showRecommend();
                        }
                    }).showProgress(data.getProgress(), data.getCoin());
                }
            }

            @Override
            public void onError(int code, String message) {
                finish();
            }
        });
    }

    private void showRecommend() {
        if (isFinishing()) {
            return;
        }
        new RecommendDialog(this).setListener(new RecommendDialog.ResultListener() {
            @Override
            public void onResult(int result) {
                // Result 1 opens the config's window_open book, using url and falling back to
                // jump_url when url is empty.
                RecommendBook book = StringUtils.getInstance().getConfig().getWindow_open();
                if (result == 1 && book != null) {
                    UrlHelper.openUrl(TextUtils.isEmpty(book.getUrl()) ? book.getJump_url() : book.getUrl());
                }
            }
        }).show();
    }
}
