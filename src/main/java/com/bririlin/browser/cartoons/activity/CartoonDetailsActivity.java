/*
 * Requests the details as soon as the id is known in onCreate, then fills the header and the
 * chapter list when showBookDetails arrives. followStatus and liked are local copies of server
 * state: follow flips on each successful collect, while like is sent only while liked is false and
 * is then set true. A chapter tap asks the presenter for that chapter, and the result goes into
 * CartoonChapterActivity's extras together with the whole chapter list, serialized to JSON. A 4000
 * error on a chapter opens UnlockDialog and loads the same chapter again once the cartoon is
 * unlocked.
 */
package com.bririlin.browser.cartoons.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdStrings;
import app.cartoon.dialog.UnlockDialog;
import app.cartoon.home.CartoonDetailPresenter;
import app.cartoon.view.CartoonDetailView;
import app.common.core.manager.UrlHelper;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.config.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coefficient.whoever.ampere.R;
import com.google.gson.Gson;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.cartoons.adapter.CartoonChaptersDialogAdapter;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;
import com.bririlin.browser.cartoons.entity.ChapterData;
import com.bririlin.browser.model.AppLinerLayoutManager;

/**
 * Cartoon details: the cartoon's data and chapters through CartoonDetailPresenter, follow and
 * like, and a chapter tap that loads the chapter and opens the reader with it. Started with the
 * extras "id" (required) and "cover".
 */
public class CartoonDetailsActivity extends BaseActivity<CartoonDetailPresenter> implements CartoonDetailView {
    private String bookId;
    /**
     * Starts as the "cover" extra and is replaced by the server cover once details arrive; it is
     * then passed to the reader and to the unlock dialog.
     */
    private String coverUrl;
    private String title;
    /**
     * "1" means followed; any other value shows as not followed.
     */
    private String followStatus = "0";
    /**
     * Set true only by likeSuccess, and false again for every new screen.
     */
    private boolean liked;
    public CartoonChaptersDialogAdapter chaptersAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        coverUrl = getIntent().getStringExtra("cover");
        setContentView(R.layout.activity_cartoon_details);
        presenter = new CartoonDetailPresenter();
        presenter.setListener(this);
        // showLoading checks for a null chaptersAdapter, so it copes with a callback that arrives
        // before the list is built.
        presenter.loadDetails(bookId);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.details_btn_back) {
                    onBackPressed();
                } else if (id == R.id.cartoon_btn_follow) {
                    if (presenter != null) {
                        presenter.collectBook(bookId);
                    }
                } else if (id == R.id.cartoon_btn_like) {
                    // Once liked, further taps send nothing.
                    if (presenter != null && !liked) {
                        presenter.likeBook(bookId);
                    }
                }
            }
        };
        findViewById(R.id.details_btn_back).setOnClickListener(clickListener);
        findViewById(R.id.cartoon_btn_follow).setOnClickListener(clickListener);
        findViewById(R.id.cartoon_btn_like).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.cartoon_btn_follow)).setText(AdStrings.getInstance().getStrings().getFollow());
        ((TextView) findViewById(R.id.cartoon_btn_like)).setText(AdStrings.getInstance().getStrings().getDetails_like());
        ImageLoader.getInstance().load(findViewById(R.id.details_cover), coverUrl);

        RecyclerView chaptersView = findViewById(R.id.details_chapters);
        chaptersView.setLayoutManager(new AppLinerLayoutManager(this, RecyclerView.VERTICAL, false));
        chaptersView.setNestedScrollingEnabled(false);
        // Starts empty; showBookDetails fills it.
        chaptersAdapter = new CartoonChaptersDialogAdapter(null, null);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() instanceof CartoonChapterInfo && presenter != null) {
                    // The chapter id is read from the item's tag, and its position is passed along
                    // with it.
                    presenter.loadChapter(bookId, ((CartoonChapterInfo) view.getTag()).getId(), position);
                }
            }
        });
        chaptersView.setAdapter(chaptersAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void showBookDetails(CartoonDetailsData data) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        followStatus = data.getFollow();
        title = data.getTitle();
        ((TextView) findViewById(R.id.details_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.details_intro)).setText(data.getIntro());
        ((TextView) findViewById(R.id.details_author)).setText(data.getAuthor() + "\n" + data.getNovel_status());
        ((TextView) findViewById(R.id.details_read)).setText(StringUtils.getInstance().formatCount(data.getRead(), true));
        // The cover from the extra is already shown, so the server cover is loaded only when no
        // extra was passed; in both cases coverUrl then holds the server value.
        if (TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().load(findViewById(R.id.details_cover), data.getCover());
        }
        coverUrl = data.getCover();
        refreshFollowIcon();
        chaptersAdapter.setSelectedId(data.getRecord_id());
        chaptersAdapter.setNewData(data.getChapters());
    }

    private void refreshFollowIcon() {
        findViewById(R.id.cartoon_btn_follow).setSelected("1".equals(followStatus));
        findViewById(R.id.cartoon_btn_like).setSelected(liked);
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // The follow state flips on every success: "1" becomes "0" and anything else "1".
        followStatus = "1".equals(followStatus) ? "0" : "1";
        if ("1".equals(followStatus)) {
            ToastUtils.show(AdStrings.getInstance().getStrings().getBook_follow());
        }
        refreshFollowIcon();
    }

    @Override
    public void likeSuccess() {
        closeLoadingDialog();
        liked = true;
        refreshFollowIcon();
    }

    /**
     * Opens the reader with the loaded chapter and the chapter list, so it shows the chapter at
     * once and can turn pages from there.
     */
    @Override
    public void showBookChapter(ChapterData chapterData, String chapterId, int index) {
        closeLoadingDialog();
        if (!isFinishing()) {
            Gson gson = new Gson();
            // The chapter list is the adapter's current data, so the reader can turn pages without
            // fetching the list itself. title and coverUrl are the values showBookDetails last
            // set.
            UrlHelper.startActivity(CartoonChapterActivity.class.getCanonicalName(), "book_id", bookId, "chapter_id", chapterId,
                    "content", gson.toJson(chapterData), "chapters", gson.toJson(chaptersAdapter.getData()), "title", title, "cover", coverUrl);
        }
    }

    @Override
    public void showErrorView(int code, String message) {
        closeLoadingDialog();
        if (!isFinishing()) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showErrorView(int code, String message, String action) {
        // The action is ignored, and the error is handled like the two-argument form.
        showErrorView(code, message);
    }

    /**
     * A locked chapter (code 4000) opens the unlock dialog; once the cartoon is unlocked the
     * chapter is loaded again.
     */
    @Override
    public void showErrorView(int code, String message, final String bookId, final String chapterId) {
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (4000 == code) {
            UnlockDialog dialog = UnlockDialog.create(this).setListener(new UnlockDialog.UnlockListener() {
                @Override
                public void onUnlocked() {
                    if (presenter != null) {
                        // The index is looked up from the id in the current list, and is -1 when
                        // the id is absent.
                        presenter.loadChapter(bookId, chapterId, StringUtils.getInstance().indexOfChapter(chaptersAdapter.getData(), chapterId));
                    }
                }
            });
            dialog.show();
            dialog.setBookInfo(bookId, title, coverUrl);
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showLoading(String type) {
        // Type "1" (details) shows the dialog only while no chapters are listed yet.
        if (!"1".equals(type) || chaptersAdapter == null || chaptersAdapter.getData().size() == 0) {
            showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
        }
    }
}
