/*
 * Loads cartoon lists (a home set, a paged list and a list by scene) over HTTP with RxJava and
 * passes the results to a CartoonIndexView. When a response carries an ad config, feed ads or
 * placeholder items are first inserted into the list at the positions the server gives. Each load
 * method first checks the listener and the shared loading flag, then sets the flag and shows a
 * loading state. It builds params from getParams, runs the request on the io scheduler and handles
 * the reply on the main thread. A successful, non-empty reply goes to the view either directly or
 * through showCartoonAds or showIndexCartoonAds, which choose an ad loader by ad source before
 * showing the list. Every empty or error path reports through showErrorView and clears loading, so
 * the next load is not blocked.
 */
package app.cartoon.home;

import android.text.TextUtils;

import app.base.BasePresenter;
import app.cartoon.view.CartoonIndexView;
import app.config.DisplayUtils;
import app.config.StringUtils;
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
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.cartoons.entity.CartoonData;
import com.bririlin.browser.cartoons.entity.CartoonInfo;
import com.bririlin.browser.cartoons.entity.IndexCartoonData;
import com.bririlin.browser.cartoons.entity.IndexDatatItem;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * listener, loading, getParams, isLoading, addSubscription, debugEnabled, testMode and firstLaunch
 * are not declared here, so they come from BasePresenter. Every use casts listener to
 * CartoonIndexView, so the attached view must implement it.
 */
public class CartoonPresenter extends BasePresenter {

    /**
     * 加载首页漫画数据
     */

    public void loadIndexCartoons() {
        // With no attached view there is nowhere to show results, so no request is made and
        // loading is left untouched.
        if (listener == null)
            return;
        // A call that arrives while isLoading reports a load in progress is dropped, not queued,
        // so overlapping home loads never run at once.
        if (isLoading()) {
            return;
        }
        // The flag is set before the request starts; each result branch below has to clear it, or
        // later loads stay blocked.
        loading = true;

        ((CartoonIndexView) listener).showLoading();

        // getParams builds the base params for this URL, and page_size 6 is added on top of them.
        Map<String, String> params = getParams(ApiUrls.getInstance().getCartoonIndexUrl());
        params.put("page_size", "6");

        // The TypeToken keeps the full generic type ResultInfo<IndexCartoonData> for parsing. The
        // network work runs on the io scheduler, and the callbacks run on the Android main thread
        // so they can touch the view.
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getCartoonIndexUrl(),
                new TypeToken<ResultInfo<IndexCartoonData>>() {
                }.getType(), params, debugEnabled, testMode, firstLaunch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {
                    @Override
                    public void onNext(ResultInfo<IndexCartoonData> indexCartoonDataResultInfo) {
                        if (listener != null) {
                            if (indexCartoonDataResultInfo != null) {
                                // A code of 1 counts as success. Any other code goes to
                                // showErrorView with the server's own code and message.
                                if (1 == indexCartoonDataResultInfo.getCode()) {
                                    if (indexCartoonDataResultInfo.getData() != null) {
                                        // The list is only checked here for null or empty. The
                                        // whole IndexCartoonData object, not just the list, is
                                        // what reaches the view.
                                        List<IndexDatatItem> datatItems =
                                                indexCartoonDataResultInfo.getData().getList();
                                        if (datatItems != null && datatItems.size() > 0) {
                                            // Ads are merged only when the response has an ad
                                            // config with a non-empty ad code. In that case loading
                                            // is cleared by the ad path, not here.
                                            if (indexCartoonDataResultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(indexCartoonDataResultInfo.getData().getAd_item_config().getAd_code())) {
                                                showIndexCartoonAds(indexCartoonDataResultInfo.getData());
                                            } else {
                                                loading = false;
                                                ((CartoonIndexView) listener).showCartoon(indexCartoonDataResultInfo.getData());
                                            }
                                        } else {
                                            // Code -2 marks a success reply whose list is null or
                                            // empty, and it uses the shared data-empty text.
                                            loading = false;
                                            ((CartoonIndexView) listener).showErrorView(-2,
                                                    AdStrings.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        loading = false;
                                        ((CartoonIndexView) listener).showErrorView(-2,
                                                AdStrings.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    // This passes through the server's non-1 code, so the view can
                                    // tell server errors apart from the local -1 and -2 codes.
                                    loading = false;
                                    ((CartoonIndexView) listener).showErrorView(indexCartoonDataResultInfo.getCode(),
                                            indexCartoonDataResultInfo.getMessage());
                                }
                            } else {
                                // A null reply is reported as -1 with a fixed message, the same
                                // code and text that onError uses.
                                loading = false;
                                ((CartoonIndexView) listener).showErrorView(-1,
                                        "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                            }
                        } else {
                            // The view has detached, so only the flag is cleared and nothing is
                            // shown.
                            loading = false;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // loading is cleared on completion as well, so the flag does not stay set
                        // when onNext was never reached.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures land here and are reported as -1 with the
                        // same fixed message as a null reply.
                        e.printStackTrace();
                        loading = false;
                        if (listener != null)
                            ((CartoonIndexView) listener).showErrorView(-1,
                                    "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    }
                }));

    }

    /**
     * 加载漫画页
     */

    public void loadCartoonPage(String scene, int page, boolean scroll) {
        // This follows the same guard and flag order as loadIndexCartoons, but it parses the reply
        // into CartoonData and shows only its list.
        if (listener == null)
            return;
        if (isLoading()) {
            return;
        }
        loading = true;

        ((CartoonIndexView) listener).showLoading();

        // page is sent as its decimal string, for example page 3 becomes "3".
        Map<String, String> params = getParams(ApiUrls.getInstance().getCartoonListUrl());
        params.put("data_type", scene);
        params.put("page", page + "");
        params.put("page_size", "6");
        // The later put replaces the earlier page_size. The request sends 18 when scroll is false
        // and 6 when scroll is true.
        params.put("page_size", !scroll ? "18" : "6");
        // data_scene is the inverse of scroll: "0" when scrolling and "1" otherwise.
        params.put("data_scene", scroll ? "0" : "1");

        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getCartoonListUrl(),
                new TypeToken<ResultInfo<CartoonData>>() {
                }.getType(), params, debugEnabled, testMode, firstLaunch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonData> cartoonDataResultInfo) {
                        if (listener != null) {
                            if (cartoonDataResultInfo != null) {
                                if (1 == cartoonDataResultInfo.getCode()) {
                                    if (cartoonDataResultInfo.getData() != null) {
                                        List<CartoonInfo> infos =
                                                cartoonDataResultInfo.getData().getList();
                                        if (infos != null && infos.size() > 0) {
                                            // The ad gate is a non-null ad config with a non-empty
                                            // ad code. When it passes, clearing loading is left to
                                            // showCartoonAds.
                                            if (cartoonDataResultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(cartoonDataResultInfo.getData().getAd_item_config().getAd_code())) {
                                                showCartoonAds(cartoonDataResultInfo.getData());
                                            } else {
                                                loading = false;
                                                ((CartoonIndexView) listener).showCartoons(infos);
                                            }
                                        } else {
                                            loading = false;
                                            ((CartoonIndexView) listener).showErrorView(-2,
                                                    AdStrings.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        loading = false;
                                        ((CartoonIndexView) listener).showErrorView(-2,
                                                AdStrings.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    loading = false;
                                    ((CartoonIndexView) listener).showErrorView(cartoonDataResultInfo.getCode(),
                                            cartoonDataResultInfo.getMessage());
                                }
                            } else {
                                loading = false;
                                ((CartoonIndexView) listener).showErrorView(-1,
                                        "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                            }
                        } else {
                            // The view is gone, so the flag is released without showing anything.
                            loading = false;
                        }

                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loading = false;
                        if (listener != null)
                            ((CartoonIndexView) listener).showErrorView(-1,
                                    "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    }
                }));

    }

    /**
     * This uses the same reply handling as loadCartoonPage against the like URL, with a scene
     * param and no paging params.
     */
    public void loadCartoonsByScene(String scene) {
        if (listener == null)
            return;
        if (isLoading()) {
            return;
        }
        loading = true;

        ((CartoonIndexView) listener).showLoading();

        Map<String, String> params = getParams(ApiUrls.getInstance().getCartoonLikeUrl());
        params.put("scene", scene);

        // The reply type is the same CartoonData as in loadCartoonPage, so both share
        // showCartoonAds.
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getCartoonLikeUrl(),
                new TypeToken<ResultInfo<CartoonData>>() {
                }.getType(), params, debugEnabled, testMode, firstLaunch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onNext(ResultInfo<CartoonData> cartoonDataResultInfo) {
                        if (listener != null) {
                            if (cartoonDataResultInfo != null) {
                                if (1 == cartoonDataResultInfo.getCode()) {
                                    if (cartoonDataResultInfo.getData() != null) {
                                        List<CartoonInfo> infos =
                                                cartoonDataResultInfo.getData().getList();
                                        if (infos != null && infos.size() > 0) {
                                            if (cartoonDataResultInfo.getData().getAd_item_config() != null && !TextUtils.isEmpty(cartoonDataResultInfo.getData().getAd_item_config().getAd_code())) {
                                                showCartoonAds(cartoonDataResultInfo.getData());
                                            } else {
                                                loading = false;
                                                ((CartoonIndexView) listener).showCartoons(infos);
                                            }
                                        } else {
                                            loading = false;
                                            ((CartoonIndexView) listener).showErrorView(-2,
                                                    AdStrings.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        loading = false;
                                        ((CartoonIndexView) listener).showErrorView(-2,
                                                AdStrings.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    loading = false;
                                    ((CartoonIndexView) listener).showErrorView(cartoonDataResultInfo.getCode(),
                                            cartoonDataResultInfo.getMessage());
                                }
                            } else {
                                loading = false;
                                ((CartoonIndexView) listener).showErrorView(-1,
                                        "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                            }
                        } else {
                            loading = false;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loading = false;
                        if (listener != null)
                            ((CartoonIndexView) listener).showErrorView(-1,
                                    "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    }
                }));

    }

    /**
     * This puts feed ads into a cartoon list at the positions given by the response's ad config,
     * then shows the list. It is called only while loading is still true from the request, so every
     * branch that ends the load clears loading.
     */
    public final void showCartoonAds(final CartoonData data) {
        final PostConfig config = data.getAd_item_config();
        if (isPostConfigValid(data.getAd_item_config())) {
            // The server config keeps its show_index, but its source, type and code are
            // overwritten with the local stream config. The ad code checked by the callers only
            // decides whether this method runs.
            PostConfig adConfig = AdConfigManager.getInstance().getStreamConfig();
            config.setAd_source(adConfig.getAd_source());
            config.setAd_type(adConfig.getAd_type());
            config.setAd_code(adConfig.getAd_code());

            // Each comma-separated entry is one insert position, and the number of entries sets
            // how many ads are requested. For example, "2,5" asks for two ads.
            final String[] showIndexs = config.getShow_index().split(",");

            // The ad source picks the path. "1" loads through AdManager, "5" loads through
            // KsAdManager, and "8" inserts empty placeholder items with no ad load. Any other
            // value shows the list unchanged.
            if ("1".equals(config.getAd_source())) {
                // The requested ad width is the screen width from DisplayUtils minus 32.
                AdManager.getInstance().loadByType(config.getAd_type(), config.getAd_code(), showIndexs.length, DisplayUtils.getInstance().getScreenWidth() - 32.0F,
                        new BannerListener() {
                            @Override
                            public void onGdtExpressLoad(NativeExpressADView view) {

                            }

                            @Override
                            public void onTtExpressListLoad(List<TTNativeExpressAd> list) {
                                if (listener != null) {
                                    List<CartoonInfo> lists = data.getList();
                                    // The loop stops at whichever runs out first, ads or
                                    // positions. If three positions are given but two ads arrive,
                                    // only the first two positions are used.
                                    for (int i = 0; i < list.size() && showIndexs.length > i; i++) {
                                        int index = StringUtils.getInstance().toInt(showIndexs[i]);

                                        TTNativeExpressAd ad = list.get(i);
                                        CartoonInfo info = new CartoonInfo();
                                        info.setItem_category("3");
                                        System.currentTimeMillis();
                                        // Each ad is rendered before it is attached to its list
                                        // item, which is marked with category "3".
                                        ad.render();
                                        info.setTtNativeExpressAd(ad);

                                        // A position at or past the end appends the ad and ends
                                        // the loop. With 6 items and show_index "2,5,9": the first
                                        // ad goes in at 2 (size 7), the second at 5 (size 8), and
                                        // the third, for 9 >= 8, is appended and the loop stops.
                                        if (lists == null || lists.size() <= index) {
                                            lists.add(info);
                                            break;
                                        }
                                        // Inserts happen in show_index order on the growing list,
                                        // so each later position counts the ads already inserted.
                                        lists.add(index, info);

                                    }
                                    ((CartoonIndexView) listener).showCartoons(lists);
                                } else {
                                    // The view is gone, so the ads are discarded and only loading
                                    // is cleared.
                                    loading = false;
                                }
                            }

                            @Override
                            public void onGdtBannerLoad(UnifiedBannerView view) {

                            }

                            @Override
                            public void onAtBannerLoad(ATBannerView view) {

                            }

                            @Override
                            public void onAtNativeLoad(ATNative nativeAd) {

                            }

                            @Override
                            public void onKsFeedLoad(List<KsFeedAd> list) {

                            }

                            @Override
                            public void onClose() {

                            }

                            // A failed ad load still shows the cartoon list without ads, so
                            // content is not lost to the ad error.
                            @Override
                            public void onError(int code, String msg) {
                                loading = false;
                                if (listener != null) {
                                    ((CartoonIndexView) listener).showCartoons(data.getList());
                                }
                            }
                        });
            } else if ("5".equals(config.getAd_source())) {
                // The Ks path requests as many feed ads as there are positions, using the code
                // from the local stream config.
                KsAdManager.getInstance().loadFeedAds(config.getAd_code(), showIndexs.length, new BannerListener() {
                    @Override
                    public void onGdtExpressLoad(NativeExpressADView view) {

                    }

                    @Override
                    public void onTtExpressListLoad(List<TTNativeExpressAd> list) {

                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView view) {

                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView view) {

                    }

                    @Override
                    public void onAtNativeLoad(ATNative nativeAd) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> list) {
                        // Loading is cleared before the listener check, so the flag is released
                        // even if the view has gone.
                        loading = false;
                        if (listener != null) {
                            List<CartoonInfo> lists = data.getList();
                            // Positions are split again from the same show_index string, which
                            // gives the same entries as showIndexs.
                            String[] indexs = config.getShow_index().split(",");
                            for (int i = 0; i < list.size() && indexs.length > i; i++) {
                                int index = StringUtils.getInstance().toInt(indexs[i]);

                                KsFeedAd ksFeedAd = list.get(i);
                                CartoonInfo info = new CartoonInfo();
                                info.setItem_category("3");
                                info.setKsFeedAd(ksFeedAd);
                                // This uses the same append-and-stop rule as the other paths: a
                                // position at or past the current size is appended and ends the
                                // loop.
                                if (lists == null || lists.size() <= index) {
                                    lists.add(info);
                                    break;
                                }
                                lists.add(index, info);
                            }
                            ((CartoonIndexView) listener).showCartoons(data.getList());
                        }
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        loading = false;
                        if (listener != null) {
                            ((CartoonIndexView) listener).showCartoons(data.getList());
                        }
                    }
                });
            } else if ("8".equals(config.getAd_source())) {
                // No ad is loaded on this path, so loading is cleared at once and the list is
                // shown in the same call.
                loading = false;
                if (listener != null) {
                    List<CartoonInfo> lists;
                    for (int i = 0; i < showIndexs.length && showIndexs.length > i; i++) {
                        lists = data.getList();
                        int index = StringUtils.getInstance().toInt(showIndexs[i]);
                        CartoonInfo info = new CartoonInfo();
                        // Placeholders get category "4" and carry no ad object, which sets them
                        // apart from the category "3" items that hold loaded ads.
                        info.setItem_category("4");
                        if (lists == null || lists.size() <= index) {
                            lists.add(info);
                            break;
                        }
                        lists.add(index, info);
                    }
                    ((CartoonIndexView) listener).showCartoons(data.getList());
                }
            } else {
                // An unrecognised ad source still shows the list, just with nothing inserted.
                loading = false;
                if (listener != null)
                    ((CartoonIndexView) listener).showCartoons(data.getList());
            }
        } else {
            // When isPostConfigValid refuses the config, the list is shown as it came from the server.
            loading = false;
            if (listener != null)
                ((CartoonIndexView) listener).showCartoons(data.getList());
        }
    }

    /**
     * This mirrors showCartoonAds for the home data. It inserts IndexDatatItem entries into data's
     * list and always shows the whole IndexCartoonData through showCartoon.
     */
    public final void showIndexCartoonAds(final IndexCartoonData data) {
        final PostConfig config = data.getAd_item_config();
        if (isPostConfigValid(data.getAd_item_config())) {
            PostConfig adConfig = AdConfigManager.getInstance().getStreamConfig();
            config.setAd_source(adConfig.getAd_source());
            config.setAd_type(adConfig.getAd_type());
            config.setAd_code(adConfig.getAd_code());

            // Each comma-separated entry is an insert position into the home list, and the entry
            // count sets the number of ads requested.
            final String[] showIndexs = config.getShow_index().split(",");

            if ("1".equals(config.getAd_source())) {
                AdManager.getInstance().loadByType(config.getAd_type(), config.getAd_code(), showIndexs.length, DisplayUtils.getInstance().getScreenWidth() - 32.0F,
                        new BannerListener() {
                            @Override
                            public void onGdtExpressLoad(NativeExpressADView view) {

                            }

                            @Override
                            public void onTtExpressListLoad(List<TTNativeExpressAd> list) {
                                if (listener != null) {
                                    // Ads go into the home data's own list, and the view then gets
                                    // the whole data object, so the inserted items show through
                                    // showCartoon.
                                    List<IndexDatatItem> lists = data.getList();
                                    for (int i = 0; i < list.size() && showIndexs.length > i; i++) {
                                        int index = StringUtils.getInstance().toInt(showIndexs[i]);

                                        TTNativeExpressAd ad = list.get(i);
                                        IndexDatatItem info = new IndexDatatItem();
                                        info.setItem_category("3");
                                        System.currentTimeMillis();
                                        ad.render();
                                        info.setTtNativeExpressAd(ad);

                                        // A position at or past the current list size appends this
                                        // ad and stops, so any further ads are left unused.
                                        if (lists == null || lists.size() <= index) {
                                            lists.add(info);
                                            break;
                                        }
                                        lists.add(index, info);

                                    }
                                    ((CartoonIndexView) listener).showCartoon(data);
                                } else {
                                    loading = false;
                                }
                            }

                            @Override
                            public void onGdtBannerLoad(UnifiedBannerView view) {

                            }

                            @Override
                            public void onAtBannerLoad(ATBannerView view) {

                            }

                            @Override
                            public void onAtNativeLoad(ATNative nativeAd) {

                            }

                            @Override
                            public void onKsFeedLoad(List<KsFeedAd> list) {

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onError(int code, String msg) {
                                // When the ad load fails, the home data is shown without ads so
                                // the page still fills.
                                loading = false;
                                if (listener != null) {
                                    ((CartoonIndexView) listener).showCartoon(data);
                                }
                            }
                        });
            } else if ("5".equals(config.getAd_source())) {
                KsAdManager.getInstance().loadFeedAds(config.getAd_code(), showIndexs.length, new BannerListener() {
                    @Override
                    public void onGdtExpressLoad(NativeExpressADView view) {

                    }

                    @Override
                    public void onTtExpressListLoad(List<TTNativeExpressAd> list) {

                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView view) {

                    }

                    @Override
                    public void onAtBannerLoad(ATBannerView view) {

                    }

                    @Override
                    public void onAtNativeLoad(ATNative nativeAd) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> list) {
                        // The flag is released as soon as Ks ads arrive, even if the view has
                        // since detached.
                        loading = false;
                        if (listener != null) {
                            List<IndexDatatItem> lists = data.getList();
                            String[] indexs = config.getShow_index().split(",");
                            for (int i = 0; i < list.size() && indexs.length > i; i++) {
                                int index = StringUtils.getInstance().toInt(indexs[i]);

                                KsFeedAd ksFeedAd = list.get(i);
                                IndexDatatItem info = new IndexDatatItem();
                                info.setItem_category("3");
                                info.setKsFeedAd(ksFeedAd);
                                if (lists == null || lists.size() <= index) {
                                    lists.add(info);
                                    break;
                                }
                                lists.add(index, info);
                            }
                            ((CartoonIndexView) listener).showCartoon(data);
                        }
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        loading = false;
                        if (listener != null) {
                            ((CartoonIndexView) listener).showCartoon(data);
                        }
                    }
                });
            } else if ("8".equals(config.getAd_source())) {
                // The placeholder path has no async step, so loading is cleared here and
                // showCartoon runs right away.
                loading = false;
                if (listener != null) {
                    List<IndexDatatItem> lists;
                    for (int i = 0; i < showIndexs.length && showIndexs.length > i; i++) {
                        lists = data.getList();
                        int index = StringUtils.getInstance().toInt(showIndexs[i]);
                        IndexDatatItem info = new IndexDatatItem();
                        // Category "4" marks a home placeholder item that holds no ad.
                        info.setItem_category("4");
                        if (lists == null || lists.size() <= index) {
                            lists.add(info);
                            break;
                        }
                        lists.add(index, info);
                    }
                    ((CartoonIndexView) listener).showCartoon(data);
                }
            } else {
                // For a source with no matching path, the home data is shown as the server sent
                // it.
                loading = false;
                if (listener != null)
                    ((CartoonIndexView) listener).showCartoon(data);
            }
        } else {
            // When isPostConfigValid refuses the config, the home data is shown without ads.
            loading = false;
            if (listener != null)
                ((CartoonIndexView) listener).showCartoon(data);
        }
    }
}
