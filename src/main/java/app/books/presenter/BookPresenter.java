/*
 * Fetches one chapter of a book by novel_id and chapter_id from the next-chapter URL and reports
 * the outcome to an attached BookChapterView. loadBookChapter sets the loading flag, shows the
 * view's loading state, builds the request parameters and subscribes to the request. The request
 * runs on the io scheduler and its callbacks come back on the Android main thread. Each callback
 * clears the flag, so the next call can start only after a result or an error has arrived.
 */
package app.books.presenter;

import android.text.TextUtils;

import ad.manager.AdStrings;
import app.base.BasePresenter;
import app.contract.BookChapterView;
import app.net.ApiRequest;
import app.net.ApiUrls;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.bririlin.browser.books.entity.BookChapterData;

import reactive.ResultSubscriber;
import reactive.schedulers.RxSchedulers;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookPresenter extends BasePresenter {
    public void loadBookChapter(String id, String chapterId) {
        if (null == listener) {
            return;
        }
        // While a request is in flight, the call is dropped, not queued; the flag set below is
        // what blocks it.
        if (isLoading()) {
            return;
        }
        loading = true;
        ((BookChapterView) listener).showLoading("2");
        Map<String, String> params = getParams(ApiUrls.getInstance().getNextChapterUrl());
        params.put("novel_id", id);
        params.put("chapter_id", chapterId);
        params.put("type", "2");
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultInfo<BookChapterData>, which erasure would otherwise lose, so the response can be
        // parsed into that shape.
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
                                // Only code 1 with data and non-empty content counts as a chapter.
                                // Empty content is reported as -2 with the book-empty string, and
                                // a server failure passes on its own code and message. Every error
                                // carries id and chapterId, so the view knows which chapter
                                // failed.
                                if (1 == response.getCode() && null != response.getData()) {
                                    if (!TextUtils.isEmpty(response.getData().getContent())) {
                                        ((BookChapterView) listener).showBookChapter(response.getData());
                                    } else {
                                        ((BookChapterView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getBook_empty(), id, chapterId);
                                    }
                                } else {
                                    ((BookChapterView) listener).showErrorView(response.getCode(), response.getMessage(), id, chapterId);
                                }
                            } else {
                                ((BookChapterView) listener).showErrorView(-1, "请求失败,请检查网络状态", id, chapterId);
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
                            ((BookChapterView) listener).showErrorView(-1, "请求失败,请检查网络状态", id, chapterId);
                        }
                    }
                })
        );
    }
}
