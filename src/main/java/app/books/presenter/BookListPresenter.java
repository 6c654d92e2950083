/*
 * Loads the book list screen's data from the server and, when the response carries an ad item
 * config, splices ad rows into the book list before handing it to the view. loadBookData fetches
 * the whole BookData. If that data has books and a config that passes isPostConfigValid, it goes
 * to insertAds, which picks a loader by ad source and calls showBooks either from the loader's
 * callback or right away. loadBookPage fetches one page of BookInfo items for a type. Both loads
 * share the inherited loading flag: a call made while it is set returns at once, so each path that
 * ends a load must clear it.
 */
package app.books.presenter;

import app.base.BasePresenter;
import app.config.DisplayUtils;
import app.config.StringUtils;
import app.contract.BookListView;
import app.net.ApiRequest;
import app.net.ApiUrls;
import ad.listener.BannerListener;
import ad.manager.AdConfigManager;
import ad.manager.AdManager;
import ad.manager.AdStrings;
import ad.manager.KsAdManager;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.books.entity.BookCategory;
import com.bririlin.browser.books.entity.BookData;
import com.bririlin.browser.books.entity.BookInfo;

import reactive.ResultSubscriber;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Drives the book list screen. The inherited loading flag marks a request as in flight, and every
 * terminal path below clears it so the next load can start.
 */
public class BookListPresenter extends BasePresenter {
    /**
     * On each branch that finishes here, loading is cleared and, if a view is attached, showBooks
     * receives the same bookData, whose list may have grown in place with ad rows.
     */
    public final void insertAds(BookData bookData) {
        PostConfig postConfig = bookData.getAd_item_config();
        // isPostConfigValid is checked again here, so this method still falls back to plain
        // showBooks when called with a config that fails it.
        if (isPostConfigValid(bookData.getAd_item_config())) {
            // Source, type and code are taken from the global stream config and overwrite those on
            // the book data's config. show_index stays the one sent with the book data.
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            postConfig.setAd_source(streamConfig.getAd_source());
            postConfig.setAd_type(streamConfig.getAd_type());
            postConfig.setAd_code(streamConfig.getAd_code());
            // show_index is a comma-separated list of list positions, and its length is also the
            // number of ads requested: "3,8" asks for two ads.
            String[] indexArray = postConfig.getShow_index().split(",");
            if ("1".equals(postConfig.getAd_source())) {
                // The requested ad width is the screen width less 32.0f, for example 1048 for a
                // screen width of 1080.
                AdManager.getInstance().loadByType(postConfig.getAd_type(),postConfig.getAd_code(),indexArray.length, DisplayUtils.getInstance().getScreenWidth()-32.0f, new BannerListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // A failed ad load still shows the books, just without ad rows.
                        loading = false;
                        if (null != listener) {
                            ((BookListView)listener).showBooks(bookData);
                        }
                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView adView) {

                    }

                    @Override
                    public void onTtExpressListLoad(List<TTNativeExpressAd> ttList) {
                        // Of the callbacks given to this loader, only this one and onError touch
                        // loading or the view.
                        if (null != listener) {
                            loading = false;
                            List<BookCategory> contentList = bookData.getList();
                            int ttLength = ttList.size();
                            // Pairs the i-th ad with the i-th show_index entry and stops when
                            // either runs out. Positions are applied one after another, so each
                            // one counts the ad rows already inserted. With 10 books and
                            // show_index "2,5,20", ads land at 2 and 5, and the third is appended
                            // to the now 12-item list.
                            for (int i = 0; i < ttLength && indexArray.length > i; i++) {
                                int index = StringUtils.getInstance().toInt(indexArray[i]);
                                TTNativeExpressAd itemAd = ttList.get(i);
                                BookCategory bookCategory = new BookCategory();
                                bookCategory.setItem_category("3");
                                System.currentTimeMillis();
                                // render() is called on each ad before it is attached to its row.
                                itemAd.render();
                                bookCategory.setTtNativeExpressAd(itemAd);
                                // An index at or past the end appends the row and ends the loop,
                                // so any later show_index entries get no ad.
                                if (null == contentList || contentList.size() <= index) {
                                    contentList.add(bookCategory);
                                    break;
                                } else {
                                    contentList.add(index, bookCategory);
                                }
                            }
                            ((BookListView) listener).showBooks(bookData);
                        } else {
                            loading = false;
                        }
                    }

                    @Override
                    public void onAtNativeLoad(ATNative atNative) {

                    }

                    @Override
                    public void onGdtExpressLoad(NativeExpressADView gdtList) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> ksList) {

                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else if ("5".equals(postConfig.getAd_source())) {
                // Asks for one feed ad per show_index entry; unlike the other loader, no width is
                // passed.
                KsAdManager.getInstance().loadFeedAds(postConfig.getAd_code(), indexArray.length, new BannerListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // As with the other loader, an ad error falls back to showing the books
                        // without ads.
                        loading = false;
                        if (null != listener) {
                            ((BookListView)listener).showBooks(bookData);
                        }
                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void onGdtExpressLoad(NativeExpressADView gdtList) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> ksList) {
                        // Here loading is cleared before the listener check, so this path always
                        // resets the flag.
                        loading = false;
                        if (null != listener) {
                            List<BookCategory> contentList = bookData.getList();
                            int ksSize = ksList.size();
                            // Same placement rules as the express-ad path, with KsFeedAd rows in
                            // place of TTNativeExpressAd rows.
                            for (int i = 0; i < ksSize && indexArray.length > i; i++) {
                                int index = StringUtils.getInstance().toInt(indexArray[i]);
                                KsFeedAd ksFeedAd = ksList.get(i);
                                BookCategory bookCategory = new BookCategory();
                                bookCategory.setItem_category("3");
                                bookCategory.setKsFeedAd(ksFeedAd);
                                if (null == contentList || contentList.size() <= index) {
                                    contentList.add(bookCategory);
                                    break;
                                } else {
                                    contentList.add(index, bookCategory);
                                }
                            }
                            ((BookListView) listener).showBooks(bookData);
                        }
                    }

                    @Override
                    public void onTtExpressListLoad(List<TTNativeExpressAd> ttList) {

                    }

                    @Override
                    public void onAtNativeLoad(ATNative atNative) {

                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView adView) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else if ("8".equals(postConfig.getAd_source())) {
                // This source loads nothing. A row with category "4" and no ad object is inserted
                // at each show_index position at once, so loading clears synchronously.
                loading = false;
                if (null != listener) {
                    List<BookCategory> contentList = bookData.getList();
                    int selfSize = indexArray.length;
                    // The count equals the show_index length, so the second bound in the condition
                    // never limits the loop.
                    for (int i = 0; i < selfSize && indexArray.length > i; i++) {
                        int index = StringUtils.getInstance().toInt(indexArray[i]);
                        BookCategory bookCategory = new BookCategory();
                        bookCategory.setItem_category("4");
                        if (null == contentList || contentList.size() <= index) {
                            contentList.add(bookCategory);
                            break;
                        } else {
                            contentList.add(index, bookCategory);
                        }
                    }
                    ((BookListView) listener).showBooks(bookData);
                }
            } else {
                // An ad source matching none of the branches shows the books unchanged.
                loading = false;
                if (null != listener) {
                    ((BookListView)listener).showBooks(bookData);
                }
            }
        } else {
            // loadBookData checks the same config before calling, so this branch is reached only
            // when insertAds is called directly with a config that fails isPostConfigValid.
            loading = false;
            if (null != listener) {
                ((BookListView)listener).showBooks(bookData);
            }
        }
    }

    /**
     * Requests the whole book list and is ignored while another load is in flight. A successful
     * result with a non-empty list goes either to insertAds or straight to showBooks. Every other
     * outcome clears loading and shows an error view with a code: 0 for a transport error, -1 for
     * a null result, -2 for a missing or empty list, or otherwise the server's own code.
     */
    public void loadBookData() {
        if (loading)
            return;
        loading = true;
        if (null != listener) {
            ((BookListView)listener).showLoading();
        }
        Map<String, String> paramsMap = getCommonParams();
        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<BookData>
        // despite erasure, so the response can be parsed into it.
        Type type = new TypeToken<ResultInfo<BookData>>() {}.getType();
        // debugEnabled, testMode and firstLaunch are not declared in this class; they are passed
        // to the request unchanged. Callbacks run on the Android main thread because of observeOn.
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getNovelViewUrl(),type, paramsMap,debugEnabled,testMode,firstLaunch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<BookData>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (null != listener) {
                            ((BookListView)listener).showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookData> resultInfo) {
                        // With no view attached the result is dropped, but loading still clears so
                        // a later call can load again.
                        if (null == listener) {
                            loading = false;
                            return;
                        }
                        if (null == resultInfo) {
                            loading = false;
                            ((BookListView) listener).showErrorView(-1, "请求失败,请检查网络状态");
                            return;
                        }
                        // Code 1 is the only code treated as success; any other code goes to the
                        // error view with the server's code and message.
                        if (1 == resultInfo.getCode()) {
                            //解析、填充数据
                            if (null != resultInfo.getData()) {
                                List<BookCategory> contentList = resultInfo.getData().getList();
                                if (null != contentList && contentList.size() > 0) {
                                    // The ad config is checked here so that a list without valid
                                    // ads is shown without a round trip through insertAds.
                                    if (isPostConfigValid(resultInfo.getData().getAd_item_config())) {
                                        // insertAds takes over clearing loading, because ad loading
                                        // is asynchronous and the books are shown only from its
                                        // callbacks.
                                        insertAds(resultInfo.getData());
                                    } else {
                                        loading = false;
                                        ((BookListView)listener).showBooks(resultInfo.getData());
                                    }
                                } else {
                                    // A present but empty list and a missing data object both give
                                    // -2 with the same configured empty-data string.
                                    loading = false;
                                    ((BookListView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getData_empty());
                                }
                            } else {
                                loading = false;
                                ((BookListView) listener).showErrorView(-2, AdStrings.getInstance().getStrings().getData_empty());
                            }
                        } else {
                            loading = false;
                            ((BookListView)listener).showErrorView(resultInfo.getCode(),resultInfo.getMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches one page of books of the given type, with pageNo sent as a decimal string. isPartial
     * picks a 6-item page with data_scene 0; otherwise the page holds 18 items with data_scene 1.
     */
    public void loadBookPage(String type,final int pageNo,boolean isPartial) {
        if (loading)
            return;
        loading = true;
        if (null != listener) {
            ((BookListView)listener).showLoading();
        }
        Map<String, String> paramsMap = getCommonParams();
        paramsMap.put("data_type",type);
        paramsMap.put("page",""+pageNo);
        paramsMap.put("page_size",""+(isPartial ? 6 : 18));
        paramsMap.put("data_scene",""+(isPartial ? 0 : 1));
        // The nested generic type ResultInfo<ResultList<BookInfo>> is captured the same way as in
        // loadBookData.
        Type objListType = new TypeToken<ResultInfo<ResultList<BookInfo>>>() {}.getType();
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getNovelTypeListUrl(), objListType, paramsMap,debugEnabled,testMode,firstLaunch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ResultInfo<ResultList<BookInfo>>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // The error clears loading before anything else, so a transport failure
                        // never leaves the presenter blocked.
                        loading = false;
                        e.printStackTrace();
                        if (null != listener) {
                            ((BookListView)listener).showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<BookInfo>> resultList) {
                        // Unlike loadBookData, loading is cleared first, so every onNext outcome
                        // frees the presenter, whether or not a view is attached.
                        loading = false;
                        if (null == listener) {
                            return;
                        }
                        // A null result gives -2 here, where loadBookData uses -1.
                        if (null == resultList) {
                            ((BookListView)listener).showErrorView(-2, "服务器返回数据格式不正确");
                            return;
                        }
                        if (1 == resultList.getCode()) {
                            if (null != resultList.getData()) {
                                // A successful result passes the page's BookInfo list, not a
                                // BookData, to showBooks. An empty list is reported as a -2 error
                                // rather than as an empty page. Missing data or a non-success code
                                // passes the server's code and message through.
                                if (null != resultList.getData().getList() && resultList.getData().getList().size() > 0) {
                                    ((BookListView)listener).showBooks(resultList.getData().getList());
                                } else {
                                    ((BookListView)listener).showErrorView(-2, "服务器返回数据格式不正确");
                                }
                            } else {
                                ((BookListView)listener).showErrorView(resultList.getCode(), resultList.getMessage());
                            }
                        } else {
                            ((BookListView)listener).showErrorView(resultList.getCode(), resultList.getMessage());
                        }
                    }
                }));
    }
}
