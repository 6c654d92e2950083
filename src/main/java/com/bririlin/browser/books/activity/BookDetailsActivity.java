/*
 * Shows one book's details page for the "id" intent extra and sends all data loading through a
 * CartoonPresenter. The presenter reports back through showBookDetails, showBookChapter,
 * collectBookSuccess, showLoading and the two showErrorView methods. A details result fills the
 * header, a two-column chapter grid, comments and category chips. A chapter tap goes to
 * presenter.loadChapter, and its result opens BookTextActivity. Error code 4000 leads to a
 * download prompt or a reward ad; after the ad, a delayed BookDetailsLoadTask unlocks the chapter
 * and loads it again. As an Observer, a ChangeNotifier message "c" reloads the details.
 */
package com.bririlin.browser.books.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdConfigManager;
import ad.manager.AdStrings;
import ad.manager.InterstitialAdManager;
import ad.manager.RewardAdManager;
import app.contract.BookDetailView;
import app.books.presenter.CartoonPresenter;
import app.common.core.manager.AdManager;
import lib.shared.app.session.SessionTracker;
import app.common.core.manager.UrlHelper;
import app.net.callback.ApiCallback;
import app.data.device.DeviceInfo;
import app.device.ChangeNotifier;
import app.device.RoundOutlineProvider;
import app.reader.core.reward.download.DownloadTracker;
import app.config.ChannelSwitcher;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.config.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coefficient.whoever.ampere.R;
import com.google.android.flexbox.FlexboxLayout;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.books.adapter.BookChaptersAdapter;
import com.bririlin.browser.books.entity.BookChapterData;
import com.bririlin.browser.cartoons.adapter.CartoonChatAdapter;
import com.bririlin.browser.cartoons.entity.CartoonCategoryInfo;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;
import com.bririlin.browser.cartoons.entity.CartoonLockerStatus;
import com.bririlin.browser.cartoons.entity.LiveChatInfo;
import com.bririlin.browser.model.AppGridLayoutManager;
import com.bririlin.browser.model.AppLinerLayoutManager;
import com.bririlin.browser.views.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BookDetailsActivity extends BaseActivity<CartoonPresenter> implements BookDetailView, Observer {

    private String bookId;
    /**
     * Set from every details result and flipped locally by collectBookSuccess. The value "1"
     * selects the first collect icon, and showLoading's type "3" picks its text from it.
     */
    private String followStatus = "0";
	/**
	 * Measured height of the header background; it stays 0 until the first global layout pass.
	 */
	private int headerHeight;
    private TextView titleView;
    private View topBar;
    /**
     * Starts as the intent's "cover" extra, and bindDetails replaces it with the details cover. It
     * is passed on to BookMoreActivity and BookTextActivity.
     */
    private String coverUrl;
    /**
     * Package-private so ChapterLoadCallback can read the chapter list. It stays null until the
     * first showChapters call.
     */
    BookChaptersAdapter chaptersAdapter;
    /**
     * Limits interstitial scheduling to the first details result of this activity, even when
     * update() later reloads the details.
     */
    private boolean hasLoggedView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bookId = getIntent().getStringExtra("id");
		// Without a book id the activity finishes before any layout, presenter or registration
		// exists, so the later code can rely on bookId being set.
		if (TextUtils.isEmpty(bookId)) {
			finish();
			return;
		}
		
		setContentView(R.layout.activity_book_details);
		ChannelSwitcher.getInstance().setStatusBarMode(true, this);

        AdManager.getInstance().register(this);
        presenter = new CartoonPresenter();
		presenter.setListener(this);
        // setListener must run before this call, because the result is delivered through the
        // listener to showBookDetails or showErrorView.
        presenter.loadCartoonDetails(bookId);
	}

    @Override
    public void update(Observable observable, Object arg) {
        // Only a ChangeNotifier message whose argument is the string "c" causes a reload. Any
        // other source or argument is ignored. A reload rebinds every section through
        // showBookDetails.
        if (observable instanceof ChangeNotifier) {
            if (arg != null && arg instanceof String) {
                String action = (String)arg;
                if ("c".equals(action) && !TextUtils.isEmpty(bookId) && presenter != null) {
                    presenter.loadCartoonDetails(bookId);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.getInstance().track();
    }

    @Override
    public void initViews() {
        // A single listener serves all four buttons and switches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.details_btn_back:
                        BookDetailsActivity.this.onBackPressed();
                        break;

                    case R.id.book_btn_collect:
                        // The collect request is sent only while the presenter is not loading,
                        // so repeated taps during a pending request do nothing.
                        if (presenter != null && !presenter.isLoading()) {
                            presenter.collectBook(bookId);
                        }
                        break;

                    case R.id.book_btn_more:
                        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_chapter");
                        showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
                        // The locker status is checked before the more-chapters page opens. Status
                        // code "1" keeps the user here. Any other code opens BookMoreActivity with
                        // the id, the cover, and the title and description currently shown on
                        // screen.
                        DeviceInfo.getInstance().checkLockerStatus(bookId, "2", new ApiCallback() {
                            @Override
                            public void onError(int code, String message) {
                                closeLoadingDialog();
                                ToastUtils.show(message);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // The dialog is closed before the isFinishing check, so it is
                                // dismissed even if the user has already left.
                                closeLoadingDialog();
                                if (!isFinishing() && data != null && data instanceof CartoonLockerStatus) {
                                    CartoonLockerStatus status = (CartoonLockerStatus)data;
                                    if ("1".equals(status.getNumCode())) {
                                    } else {
                                        UrlHelper.startActivity(BookMoreActivity.class.getCanonicalName(), "id", bookId , "cover", coverUrl, "title",
                                                ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) findViewById(R.id.book_desp)).getText().toString());
                                    }
                                }
                            }
                        });
                        break;

                    case R.id.book_btn_input:
                        unlockOrShowAd();
                        break;
                }
            }
        };

        findViewById(R.id.details_btn_back).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_collect).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_more).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_input).setOnClickListener(clickListener);

        // Both spacer views take the status bar height so that content starts below the status
        // bar.
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = DisplayUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = DisplayUtils.getInstance().getStatusBarHeight(this);

        ((TextView)findViewById(R.id.tv_more_chapter)).setText(AdStrings.getInstance().getStrings().getBook_chapter_more());

        coverUrl = getIntent().getStringExtra("cover");

        // cover keeps a 108:143 width to height ratio
        int bookHeight = DisplayUtils.getInstance().dp2px(108.0F) * 143 / 108;

        final ImageView coverView = findViewById(R.id.details_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(4.0F)));
        }
        coverView.getLayoutParams().height = bookHeight;
        if (!TextUtils.isEmpty(coverUrl)) {
            // A successful load also paints the header with a gradient built from the bitmap. A
            // failed load falls back to loadImage straight into the view, which sets no gradient.
            ImageLoader.getInstance().loadBitmap(BookDetailsActivity.this, coverUrl, new ImageLoader.LoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (!BookDetailsActivity.this.isFinishing() && bitmap != null) {
                        coverView.setImageBitmap(bitmap);
                        GradientDrawable drawable = StringUtils.getInstance().createGradient(bitmap);
                        findViewById(R.id.book_details_bg).setBackground(drawable);
                    }
                }

                @Override
                public void onLoadFailed(Drawable error) {
                    ImageLoader.getInstance().loadImage(coverView, coverUrl);
                }
            });
        }

        // The measured height is 0 until layout, so it is read in the first global layout
        // callback. The listener then removes itself so the height is taken once.
        findViewById(R.id.book_details_bg).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = findViewById(R.id.book_details_bg).getMeasuredHeight();
                findViewById(R.id.book_details_bg).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        topBar = findViewById(R.id.tool_top_bar);
        titleView = findViewById(R.id.book_tv_title);
        // mutate() keeps the alpha change on this drawable alone, not on others that share its
        // constant state. The top bar starts fully transparent.
        topBar.getBackground().mutate().setAlpha(0);
        // The float Color.argb overload used for the fade needs API 26, so the title is shown and
        // faded only from O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView mScrollView = findViewById(R.id.scrollView);
        // View.setOnScrollChangeListener needs API 23, so below M the top bar stays transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // fade the top bar and its title in while the header scrolls away
                    if (topBar != null) {
                        // Example: with headerHeight 600 and scrollY 150, weight is 0.25 and alpha
                        // is 63. With scrollY 900, y is clamped to 600 and alpha is 255.
                        int y = scrollY > headerHeight ? headerHeight : scrollY;
                        float weight = (float) y / headerHeight;
                        topBar.getBackground().mutate().setAlpha((int) (255 * weight));
                        if (titleView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            titleView.setTextColor(Color.argb(weight, 0.0F, 0.0F, 0.0F));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        initAd();
    }

    /**
     * When a stream config exists, the express ad takes its source, code and type from it. It is
     * then sized to the screen width minus 10 and loaded.
     */
    private void initAd() {
        ExpressAdView expressAdView = findViewById(R.id.details_ad_view);
        if (TextUtils.isEmpty("")) {
            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            if (postConfig != null) {
                expressAdView.setAdSource(postConfig.getAd_source());
                expressAdView.setAdPost(postConfig.getAd_code());
                expressAdView.setAdType(postConfig.getAd_type());
            }
        } else {
            expressAdView.setAdSource("1");
            expressAdView.setAdPost("");
            expressAdView.setAdType("2");
        }

        expressAdView.setAdWidth(DisplayUtils.getInstance().getScreenWidth() - 10.0F);
        expressAdView.loadAd();
    }

    private void showCategories(List<CartoonCategoryInfo> categoryInfoList) {
        if (!isFinishing()) {
            FlexboxLayout categoryLayout = findViewById(R.id.book_category);
            // Existing chips are cleared first, so a reload replaces them instead of adding
            // duplicates. A null or empty list leaves the area empty.
            categoryLayout.removeAllViews();

            if (categoryInfoList != null && categoryInfoList.size() > 0) {
                for (int i=0; i<categoryInfoList.size(); i++) {
                    CartoonCategoryInfo category = categoryInfoList.get(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ShapeTextView tvCategory = new ShapeTextView(getContext());
                    tvCategory.setBackGroundColor(Color.parseColor("#ECF8FE"));
                    tvCategory.setBackGroundSelectedColor(Color.parseColor("#ECF8FE"));
                    tvCategory.setRadius(DisplayUtils.getInstance().dp2px(4.0F));
                    tvCategory.setTextColor(Color.parseColor("#419DF8"));
                    tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                    tvCategory.setIncludeFontPadding(false);
                    layoutParams.setMargins(0, 0, 0, DisplayUtils.getInstance().dp2px(6.0F));
                    tvCategory.setPadding(DisplayUtils.getInstance().dp2px(10.0F), DisplayUtils.getInstance().dp2px(4.0F), DisplayUtils.getInstance().dp2px(10.0F), DisplayUtils.getInstance().dp2px(4.0F));
                    tvCategory.setText(category.getTitle());
                    layoutParams.gravity = Gravity.CLIP_VERTICAL;
                    categoryLayout.addView(tvCategory, layoutParams);
                }
            }
        }
    }

    /**
     * Each call builds a new layout manager and adapter. Nested scrolling is turned off so the
     * list scrolls with the outer NestedScrollView.
     */
    private void showComments(List<LiveChatInfo> comments) {
        if (!isFinishing()) {
            RecyclerView mChatsRecycler = findViewById(R.id.details_chat_content);
            mChatsRecycler.setLayoutManager(new AppLinerLayoutManager(this,RecyclerView.VERTICAL, false));
            CartoonChatAdapter adapter = new CartoonChatAdapter(comments);
            mChatsRecycler.setNestedScrollingEnabled(false);
            mChatsRecycler.setAdapter(adapter);
        }
    }

    /**
     * recordId goes to the adapter as the current chapter; showBookDetailsRefresh later updates
     * the same value through setCurrentChapterId.
     */
    private void showChapters(final String recordId, List<CartoonChapterInfo> chapterInfoList) {
        if (!isFinishing()) {
            RecyclerView mRecyclerView = findViewById(R.id.details_chapters_content);
            mRecyclerView.setLayoutManager(new AppGridLayoutManager(BookDetailsActivity.this, 2, RecyclerView.VERTICAL, false));
            chaptersAdapter = new BookChaptersAdapter(chapterInfoList, recordId);
            mRecyclerView.setNestedScrollingEnabled(false);
            chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The chapter comes from the clicked view's tag. The position is passed on so
                    // that showBookChapter can look up the following chapter.
                    if (view.getTag() != null && view.getTag() instanceof CartoonChapterInfo) {
                        CartoonChapterInfo info = (CartoonChapterInfo)view.getTag();
                        if (info != null && presenter != null) {
                            presenter.loadChapter(bookId, info.getId(), position);
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(chaptersAdapter);
        }
    }

    private void bindDetails(CartoonDetailsData data) {
        if (!isFinishing()) {
            if (titleView != null) {
                titleView.setText(data.getTitle());
            }

            TextView bookTitle = findViewById(R.id.details_tv_title);
            bookTitle.setText(data.getTitle());

            TextView bookDesp = findViewById(R.id.book_desp);
            bookDesp.setText(data.getIntro());

            TextView bookAuthor = findViewById(R.id.details_tv_desp);
            // Author and novel status appear on two lines of one TextView.
            bookAuthor.setText(data.getAuthor() + "\n" +data.getNovel_status());

            TextView bookRead = findViewById(R.id.details_tv_num);
            bookRead.setText(AdStrings.getInstance().getStrings().getBook_num() + StringUtils.getInstance().formatCount(data.getRead(), true));

            // The details cover is loaded only when the intent supplied none. Otherwise the cover
            // already loaded in initViews is kept.
            if (TextUtils.isEmpty(coverUrl)) {
                ImageLoader.getInstance().loadBitmap(BookDetailsActivity.this, data.getCover(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        if (!BookDetailsActivity.this.isFinishing() && bitmap != null) {
                            if (bitmap != null) {
                                ((ImageView) findViewById(R.id.details_book_cover)).setImageBitmap(bitmap);
                                GradientDrawable drawable = StringUtils.getInstance().createGradient(bitmap);
                                findViewById(R.id.book_details_bg).setBackground(drawable);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable error) {
                        if (!BookDetailsActivity.this.isFinishing()) {
                            ImageView coverView = findViewById(R.id.details_book_cover);
                            ImageLoader.getInstance().loadImage(coverView, coverUrl);
                        }
                    }
                });
            }

            // Assigned after the check, so later reloads skip the cover load, and the screens
            // opened from here receive the details cover.
            coverUrl = data.getCover();
        }
    }

    private void refreshCollectIcon() {
        if (!isFinishing()) {
            if ("1".equals(followStatus)) {
                ((ImageView)findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_fviyye_book_collect_cnbq_pre);
            } else {
                ((ImageView)findViewById(R.id.book_ic_collect)).setImageResource(R.drawable.ic_itsh_book_collect_imxu_noi);
            }
        }
    }

    @Override
    public void showBookDetails(CartoonDetailsData data) {
        // Server data overrides any local toggle on every details load.
        this.followStatus = data.getFollow();

        if (!hasLoggedView) {
            hasLoggedView = true;
            InterstitialAdManager.getInstance().scheduleAdFromDelayText("2", false);
        }

        closeLoadingDialog();
        // followStatus is assigned first, so the icon reflects the new data.
        refreshCollectIcon();
        bindDetails(data);
        showChapters(data.getRecord_id(), data.getChapters());
        showComments(data.getComment());
        showCategories(data.getCategory());
    }

    /**
     * Updates the existing chapter adapter in place. Before the first showChapters call there is
     * no adapter, and nothing happens.
     */
    public void showBookDetailsRefresh(CartoonDetailsData data) {
        if (!isFinishing()) {
            if (chaptersAdapter != null) {
                chaptersAdapter.setCurrentChapterId(data.getRecord_id());
                chaptersAdapter.setNewData(data.getChapters());
            }
        }
    }

    @Override
    public void showBookChapter(final BookChapterData content, final String chapterId, final int currentIndex) {
        closeLoadingDialog();
        if (!isFinishing()) {
            // The next chapter id is derived from the adapter's list and the tapped index. If
            // there is no adapter, null data is passed.
            String nextChapterId = StringUtils.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData() : null,  currentIndex);
            // Extras are given as alternating key and value arguments. Title and description are
            // read from the views filled by bindDetails.
            UrlHelper.startActivity(BookTextActivity.class.getCanonicalName(), "content", content.getContent(), "book_id", BookDetailsActivity.this.bookId, "next_chapter_title", content.getNext_chapter_title(),"next_chapter_id", nextChapterId,
                    "current_chapter_title", content.getCurrent_chapter_title(),
                    "cover", BookDetailsActivity.this.coverUrl, "title",
                    ((TextView) findViewById(R.id.details_tv_title)).getText().toString(), "desp", ((TextView) findViewById(R.id.book_desp)).getText().toString());
        }
    }

    private void unlockOrShowAd() {
        // A pending download prompt takes precedence over the reward ad. The ad's result is not
        // used here.
        if (DownloadTracker.getInstance().shouldShow()) {
            DownloadTracker.getInstance().show();
        } else {
            RewardAdManager.getInstance().requestRewardAdDefault("9", null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {

                }
            });
        }
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        String collectStatus = "0";
        // Success flips the status locally instead of reloading: "1" becomes "0", and any other
        // value becomes "1". The toast appears only when the new value is "1".
        if ("1".equals(followStatus)) {
            collectStatus = "0";
        } else {
            collectStatus = "1";
        }

        this.followStatus = collectStatus;

        if ("1".equals(collectStatus)) {
            ToastUtils.show(AdStrings.getInstance().getStrings().getBook_follow());
        }
        refreshCollectIcon();
        // Sends "b" through AdManager after the icon is updated.
        AdManager.getInstance().notifyEvent("b");
    }

    /**
     * Package-private accessor that ChapterLoadCallback uses to reach the presenter.
     */
    CartoonPresenter getBookPresenter() {
        return presenter;
    }

    private void postDelayedLoad(String bookId, String chapterId) {
        // After a 1200 ms delay on the activity's handler, the task unlocks the chapter and loads
        // it.
        getHandler().postDelayed(new BookDetailsLoadTask(BookDetailsActivity.this, bookId, chapterId), 1200L);
    }

    @Override
    public void showErrorView(int code, String errorMsg, final String bookId, final String chapterId) {
        closeLoadingDialog();
        if (!isFinishing()) {
            // Code 4000 shows the download prompt or a reward ad. A non-empty ad code from the ad
            // schedules the delayed unlock of the same chapter. Code 0 opens the VIP dialog, and
            // any other code shows the message as a toast.
            if (4000 == code) {
                if (DownloadTracker.getInstance().shouldShow()) {
                    DownloadTracker.getInstance().show();
                } else {
                    RewardAdManager.getInstance().requestRewardAdDefault("2", null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                postDelayedLoad(bookId, chapterId);
                            }
                        }
                    });
                }
            } else if (code == 0){
                showVipOpenDialog();
            } else {
                ToastUtils.show(errorMsg);
            }
        }
    }

    @Override
    public void showErrorView(int code, String errorMsg) {
        closeLoadingDialog();
        if (!isFinishing()) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void showLoading(String type) {
        // Type "1" shows a dialog only while no chapters are listed, so reloads over a visible
        // list stay silent. Type "2" always shows one. Type "3" words its dialog from the status
        // before it is toggled. Other types show nothing.
        if ("1".equals(type)) {
            if (chaptersAdapter == null || chaptersAdapter.getData().size() <= 0) {
                showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
            }
        } else if ("2".equals(type)) {
            showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
        } else if ("3".equals(type)) {
            if ("1".equals(followStatus)) {
                showLoadingDialog(AdStrings.getInstance().getStrings().getBook_like_false());
            } else {
                showLoadingDialog(AdStrings.getInstance().getStrings().getBook_like_true());
            }
        }
    }
}
