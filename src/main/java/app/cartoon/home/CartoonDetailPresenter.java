/*
 * Drives the comic detail screen: it loads details, loads a chapter, likes a book and follows a
 * book, reporting each outcome to CartoonDetailView. All four methods take the same path. Each
 * checks the view, checks and sets the inherited loading flag, calls showLoading with a per-action
 * tag, adds book_id (plus chapter_id for chapters) to the map from getParams, and subscribes on an
 * IO thread with callbacks on the main thread. Details ("1"), like ("4") and follow ("3") pass the
 * same tag to showErrorView on failure. Chapter errors carry bookID and chapterID instead.
 */
package app.cartoon.home;

import app.base.BasePresenter;
import app.cartoon.view.CartoonDetailView;
import app.net.ApiRequest;
import app.net.ApiUrls;

import ad.manager.AdStrings;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.bririlin.browser.cartoons.entity.CartoonChapterImage;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;
import com.bririlin.browser.cartoons.entity.CartoonResult;
import com.bririlin.browser.cartoons.entity.ChapterData;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the comic detail screen. Each action sets the shared loading flag before its request
 * and clears it in every callback, so only one request from this presenter runs at a time; a
 * second call while one is pending is dropped rather than queued.
 */
public class CartoonDetailPresenter extends BasePresenter {
    /**
     * 加载漫画详情信息
     * @param bookID  漫画ID
     */
    public void loadDetails(String bookID) {
        // Without an attached view the call does nothing, and the loading flag keeps its current
        // value.
        if (null != listener) {
            // All four actions write the same loading field, so a pending like, follow or chapter
            // request also makes this call return here.
            if (isLoading()) return; //正在请求中
            else loading = true;
            // The anonymous TypeToken subclass captures the full generic type
            // ResultInfo<CartoonDetailsData>, so the response can be deserialized into it.
            TypeToken<ResultInfo<CartoonDetailsData>> token = new TypeToken<ResultInfo<CartoonDetailsData>>(){};
            ((CartoonDetailView) listener).showLoading("1");
            String url = ApiUrls.getInstance().getCartoonDetailUrl();
            Map<String, String> params = getParams(url);
            params.put("book_id", bookID);
            addSubscription(ApiRequest.newInstance()
                    .requestSimple(url, token.getType(), params, debugEnabled, testMode, firstLaunch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                        @Override
                        public void onNext(ResultInfo<CartoonDetailsData> info) {
                            // The flag is cleared before the view is notified, so a retry started
                            // from inside a view callback gets past the guard.
                            loading = false;
                            if (null != listener) {
                                if (null != info) {
                                    // Success needs both code 1 and non-null data. Code 1 with
                                    // null data falls to the else branch and reaches showErrorView
                                    // as code 1 with the server message.
                                    if (1 == info.getCode() && null != info.getData()) { //获取书籍信息成功
                                        ((CartoonDetailView) listener).showBookDetails(info.getData());
                                    } else {
                                        ((CartoonDetailView) listener).showErrorView(info.getCode(), info.getMessage(), "1");
                                    }
                                } else {
                                    ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "1");
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // The flag is also reset here, which covers a stream that completes
                            // without ever emitting onNext.
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing failure reports -1 with the fixed message and
                            // tag "1", the same as a null response.
                            loading = false;
                            if (null != listener) {
                                ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "1");
                            }
                        }
                    }));
        }
    }

    /**
     * 加载漫画章节
     * @param bookID  漫画ID
     * @param chapterID  章节ID
     * @param isLast   透传给视图的章节标记
     */
    public void loadChapter(String bookID, String chapterID, int isLast) {
        if (null != listener) {
            if (isLoading()) return; //正在请求中
            else loading = true;
            TypeToken<ResultInfo<ChapterData>> token = new TypeToken<ResultInfo<ChapterData>>(){};
            ((CartoonDetailView) listener).showLoading("2");
            // Unlike the reader presenter, this uses the chapter URL and sends no type parameter.
            String url = ApiUrls.getInstance().getCartoonChapterUrl();
            Map<String, String> params = getParams(url);
            params.put("book_id", bookID);
            params.put("chapter_id", chapterID);
            addSubscription(ApiRequest.newInstance()
                    .requestSimple(url, token.getType(), params, debugEnabled, testMode, firstLaunch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                        // The callbacks are declared in a different order here, but RxJava calls
                        // them by event, so the order has no effect.
                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure reports -1 with bookID and chapterID, so the view gets the
                            // identifiers it needs for this chapter.
                            loading = false;
                            if (null != listener) {
                                ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", bookID, chapterID);
                            }
                        }

                        @Override
                        public void onNext(ResultInfo<ChapterData> info) {
                            // The flag is reset first here too, before the result is checked.
                            loading = false;
                            if (null != listener) {
                                if (null != info) {
                                    // Code 1 with data is only the first check. The image list
                                    // must also be non-null and non-empty, otherwise -2 with the
                                    // book-empty string is reported.
                                    if (1 == info.getCode() && null != info.getData()) { //获取章节信息成功
                                        List<CartoonChapterImage> imgs = info.getData().getList();
                                        // Example: chapterID "12" and isLast 1 with three images
                                        // calls showBookChapter(data, "12", 1). isLast is never
                                        // read in this class, only handed on.
                                        if (null != imgs && imgs.size() > 0) {
                                            ((CartoonDetailView) listener).showBookChapter(info.getData(), chapterID, isLast);
                                        } else {
                                            ((CartoonDetailView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getBook_empty(), bookID, chapterID);
                                        }
                                    } else {
                                        ((CartoonDetailView) listener).showErrorView(info.getCode(), info.getMessage(), bookID, chapterID);
                                    }
                                } else {
                                    ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", bookID, chapterID);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * 将漫画标记为喜欢
     * @param bookID  书籍ID
     */
    public void likeBook(String bookID) {
        if (null != listener) {
            // A like tap while another request is pending is dropped silently, with no loading or
            // error view shown for it.
            if (isLoading()) return; //正在请求中
            else loading = true;
            TypeToken<ResultInfo<CartoonResult>> token = new TypeToken<ResultInfo<CartoonResult>>(){};
            ((CartoonDetailView) listener).showLoading("4");
            // Like and follow use separate URLs, but both send only book_id and expect a
            // CartoonResult payload.
            String url = ApiUrls.getInstance().getCartoonLikeUrl();
            Map<String, String> params = getParams(url);
            params.put("book_id", bookID);
            addSubscription(ApiRequest.newInstance()
                    .requestSimple(url, token.getType(), params, debugEnabled, testMode, firstLaunch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                        @Override
                        public void onNext(ResultInfo<CartoonResult> info) {
                            loading = false;
                            if (null != listener) {
                                if (null != info) {
                                    // The CartoonResult contents are not inspected. Any non-null
                                    // data with code 1 counts as success, and likeSuccess gets no
                                    // arguments.
                                    if (1 == info.getCode() && null != info.getData()) { //请求成功
                                        ((CartoonDetailView) listener).likeSuccess();
                                    } else {
                                        ((CartoonDetailView) listener).showErrorView(info.getCode(), info.getMessage(), "4");
                                    }
                                } else {
                                    ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "4");
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The flag is reset on failure as well, so a failed like does not
                            // block later actions that share it.
                            loading = false;
                            // The failure carries tag "4", the same tag this action passed to
                            // showLoading.
                            if (null != listener) {
                                ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "4");
                            }
                        }
                    }));
        }
    }

    /**
     * 收藏漫画
     * @param bookID  书籍ID
     */
    public void collectBook(String bookID) {
        if (null != listener) {
            if (isLoading()) return; //正在请求中
            else loading = true;
            TypeToken<ResultInfo<CartoonResult>> token = new TypeToken<ResultInfo<CartoonResult>>(){};
            ((CartoonDetailView) listener).showLoading("3");
            // The follow URL backs collectBook. Its success goes to collectBookSuccess, and its
            // errors carry tag "3".
            String url = ApiUrls.getInstance().getCartoonFollowUrl();
            Map<String, String> params = getParams(url);
            params.put("book_id", bookID);
            addSubscription(ApiRequest.newInstance()
                    .requestSimple(url, token.getType(), params, debugEnabled, testMode, firstLaunch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                        @Override
                        public void onNext(ResultInfo<CartoonResult> info) {
                            loading = false;
                            if (null != listener) {
                                if (null != info) {
                                    // As with likeBook, only code 1 and non-null data are checked,
                                    // and the payload itself is never read.
                                    if (1 == info.getCode() && null != info.getData()) { //请求成功
                                        ((CartoonDetailView) listener).collectBookSuccess();
                                    } else {
                                        ((CartoonDetailView) listener).showErrorView(info.getCode(), info.getMessage(), "3");
                                    }
                                } else {
                                    ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "3");
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Without this reset, a failed follow would leave the flag set and
                            // every later action in this presenter would return at the guard.
                            loading = false;
                            if (null != listener) {
                                ((CartoonDetailView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", "3");
                            }
                        }
                    }));
        }
    }
}
