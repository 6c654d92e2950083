/*
 * Drives a cartoon detail screen through a BookDetailView: it loads the details, loads single
 * chapters and sends a collect request. The three loaders follow one pattern. Each skips when no
 * view is attached or a request is running, sets the loading flag and shows a loading state tagged
 * "1", "2" or "3". It then runs the request on the io scheduler and delivers results on the
 * Android main thread. Success calls a different view method per loader, while failures go to
 * showErrorView, with -1 standing for a null response or a thrown error.
 */
package app.books.presenter;

import android.text.TextUtils;

import ad.manager.AdStrings;
import app.base.BasePresenter;
import app.contract.BookDetailView;
import app.net.ApiRequest;
import app.net.ApiUrls;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.bririlin.browser.books.entity.BookChapterData;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;
import com.bririlin.browser.cartoons.entity.CartoonResult;

import reactive.ResultSubscriber;
import reactive.schedulers.RxSchedulers;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CartoonPresenter extends BasePresenter {

    /**
     * Loads cartoon details for novelId. The call is ignored if no view is attached or another
     * request from this presenter is still in flight. The single loading flag is shared by all three
     * loaders here, so they never overlap.
     */
    public void loadCartoonDetails(String novelId) {
        if (null == listener) {
            return;
        }
        if (isLoading()) {
            return;
        }
        loading = true;
        ((BookDetailView) listener).showLoading("1");
        Map<String, String> params = getParams(ApiUrls.getInstance().getDetailUrl());
        params.put("novel_id", novelId);
        // The type token tells the request to parse the body as ResultInfo<CartoonDetailsData>; a
        // plain class literal could not carry the type argument.
        Type type = new TypeToken<ResultInfo<CartoonDetailsData>>() {
        }.getType();
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getDetailUrl(),
                type, params, debugEnabled, testMode, firstLaunch).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<CartoonDetailsData>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> response) {
                        // The flag is cleared before the view check, so a detached view still
                        // leaves the presenter free for the next load.
                        loading = false;
                        if (null != listener) {
                            if (null != response) {
                                // Details are shown only for code 1 with data; otherwise the
                                // server's code and message go to the two-argument showErrorView.
                                if (1 == response.getCode() && null != response.getData()) {
                                    ((BookDetailView) listener).showBookDetails(response.getData());
                                } else {
                                    ((BookDetailView) listener).showErrorView(response.getCode(), response.getMessage());
                                }
                            } else {
                                ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted also clears the flag, which covers a stream that finishes
                        // without emitting onNext.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error is shown with code -1 and the network message; the
                        // throwable itself is not passed to the view.
                        loading = false;
                        if (null != listener) {
                            ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                })
        );
    }

    /**
     * Loads one chapter by novelId and chapterId; index is not sent to the server and is only
     * carried through to showBookChapter along with chapterId. Unlike BookPresenter, this request
     * sends no type parameter. Failures use the four-argument showErrorView, which carries novelId
     * and chapterId.
     */
    public void loadChapter(String novelId, String chapterId, final int index) {
        if (null == listener) {
            return;
        }
        if (isLoading()) {
            return;
        }
        loading = true;
        ((BookDetailView) listener).showLoading("2");
        Map<String, String> params = getParams(ApiUrls.getInstance().getNextChapterUrl());
        params.put("novel_id", novelId);
        params.put("chapter_id", chapterId);
        Type type = new TypeToken<ResultInfo<BookChapterData>>() {
        }.getType();
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getNextChapterUrl(),
                type, params, debugEnabled, testMode, firstLaunch).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onNext(ResultInfo<BookChapterData> response) {
                        loading = false;
                        if (null != listener) {
                            if (null != response) {
                                if (1 == response.getCode() && null != response.getData()) {
                                    // A chapter with empty or null content is treated as a
                                    // failure, with code -2 and the book-empty string, rather than
                                    // shown as a blank page.
                                    if (!TextUtils.isEmpty(response.getData().getContent())) {
                                        ((BookDetailView) listener).showBookChapter(response.getData(), chapterId, index);
                                    } else {
                                        ((BookDetailView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getBook_empty(), novelId, chapterId);
                                    }
                                } else {
                                    ((BookDetailView) listener).showErrorView(response.getCode(), response.getMessage(), novelId, chapterId);
                                }
                            } else {
                                ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态", novelId, chapterId);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (null != listener) {
                            ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态", novelId, chapterId);
                        }
                    }
                })
        );
    }

    /**
     * Sends novelId to the collect URL. Success only calls collectBookSuccess, and the returned
     * data is not passed on. The request shares the loading flag, so it is dropped while a detail or
     * chapter load is running.
     */
    public void collectBook(String novelId) {
        if (null == listener) {
            return;
        }
        if (isLoading()) {
            return;
        }
        loading = true;
        ((BookDetailView) listener).showLoading("3");
        Map<String, String> params = getParams(ApiUrls.getInstance().getCollectUrl());
        params.put("novel_id", novelId);
        // The collect reply is parsed as ResultInfo<CartoonResult>, but only its code and whether
        // its data is non-null decide the outcome.
        Type type = new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType();
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getCollectUrl(),
                type, params, debugEnabled, testMode, firstLaunch).subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonResult> response) {
                        loading = false;
                        if (null != listener) {
                            if (null != response) {
                                // Code 1 with null data is still reported as an error, using the
                                // server's code and message.
                                if (1 == response.getCode() && null != response.getData()) {
                                    ((BookDetailView) listener).collectBookSuccess();
                                } else {
                                    ((BookDetailView) listener).showErrorView(response.getCode(), response.getMessage());
                                }
                            } else {
                                ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态");
                            }

                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error reports here use the two-argument showErrorView, so the view is
                        // not told which novel failed to collect.
                        loading = false;
                        if (null != listener) {
                            ((BookDetailView) listener).showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                })
        );
    }
}
