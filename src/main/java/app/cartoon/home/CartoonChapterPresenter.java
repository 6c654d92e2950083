/*
 * Requests one chapter's page data for the reader screen and reports the result to
 * CartoonChapterView. loadChapter checks and sets the inherited loading flag, calls
 * showLoading("2") and builds parameters from the turn-page URL. It subscribes on an IO thread and
 * receives results on the Android main thread. Each callback clears the flag, then routes the
 * response to showBookChapter or to showErrorView with a numeric code.
 */
package app.cartoon.home;

import app.base.BasePresenter;
import app.cartoon.view.CartoonChapterView;
import app.net.ApiRequest;
import app.net.ApiUrls;

import ad.manager.AdStrings;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.bririlin.browser.cartoons.entity.CartoonChapterImage;
import com.bririlin.browser.cartoons.entity.ChapterData;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the reader screen; one chapter request at a time, guarded by the same loading flag
 * pattern as CartoonDetailPresenter.
 */
public class CartoonChapterPresenter extends BasePresenter {
    /**
     * 加载漫画阅读器数据
     * @param bookID  漫画ID
     * @param chapterID  漫画章节ID
     */
    public void loadChapter(String bookID, String chapterID) {
        // With no attached view, nothing happens and the loading flag is left unchanged.
        if (null != listener) {
            // When isLoading() reports a pending request, the call returns at once, with no second
            // request and no view update.
            if (isLoading()) return; //正在请求中
            else loading = true;
            ((CartoonChapterView) listener).showLoading("2");
            String url = ApiUrls.getInstance().getTurnPageUrl();
            // The base map comes from getParams for this URL, and book_id, chapter_id and type are
            // added to that same map before the request.
            Map<String, String> params = getParams(url);
            params.put("book_id", bookID);
            params.put("chapter_id", chapterID);
            params.put("type", "2");
            addSubscription(ApiRequest.newInstance()
                    .requestSimple(url, new TypeToken<ResultInfo<ChapterData>>() {}.getType(), params, debugEnabled, testMode, firstLaunch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                        @Override
                        public void onNext(ResultInfo<ChapterData> info) {
                            // The flag is cleared before the view is notified, so a retry started
                            // from inside showErrorView gets past the guard.
                            loading = false;
                            if (null != listener) {
                                if (null != info) {
                                    // Code 1 with data and a non-empty image list shows the
                                    // chapter. Code 1 with a null or empty list reports -2 with
                                    // the book-empty string. Any other code passes the server's
                                    // code and message through, and a null response reports -1.
                                    if (1 == info.getCode() && null != info.getData()) { //获取章节信息成功
                                        List<CartoonChapterImage> imgs = info.getData().getList();
                                        if (null != imgs && imgs.size() > 0) {
                                            ((CartoonChapterView) listener).showBookChapter(info.getData());
                                        } else {
                                            ((CartoonChapterView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getBook_empty(), bookID, chapterID);
                                        }
                                    } else {
                                        ((CartoonChapterView) listener).showErrorView(info.getCode(), info.getMessage(), bookID, chapterID);
                                    }
                                } else {
                                    ((CartoonChapterView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", bookID, chapterID);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport or parsing failure reports -1 with the same fixed
                            // message used for a null response.
                            loading = false;
                            if (null != listener) {
                                ((CartoonChapterView) listener).showErrorView(-1, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", bookID, chapterID);
                            }
                        }
                    }));
        }
    }
}
