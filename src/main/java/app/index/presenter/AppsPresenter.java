/*
 * Fetches one page of apps for a tab target from the soft-list endpoint and passes the outcome to
 * the attached AppsView. Both entry points go through loadMoreApps. It refuses to start while a
 * load is running, raises the loading flag, tells the view which spinner to show, builds the
 * request parameters and registers the request through addSubscription. The subscriber clears the
 * flag and turns the reply into an error code or a list of apps.
 */
package app.index.presenter;

import ad.manager.AdStrings;
import app.base.BasePresenter;
import app.index.contract.AppsView;
import app.net.ApiRequest;
import app.net.ApiUrls;

import com.bririlin.browser.application.entity.App;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Loads the apps of one tab target page by page from softList. loading is true while a load runs,
 * and a call made meanwhile is dropped.
 */
public class AppsPresenter extends BasePresenter {

    public static final int PAGE_SIZE = 10;

    public void loadApps(String targetId, int page) {
        // A first load: isLoadMore is false, so the view shows its normal loading state rather
        // than the footer's.
        loadMoreApps(targetId, page, false);
    }

    /**
     * isLoadMore is a change of batch from the footer: the page replaces the list shown.
     */
    public void loadMoreApps(String targetId, int page, boolean isLoadMore) {
        // With no view attached nothing starts, and a second call while one is in flight is
        // ignored rather than queued.
        if (listener == null || isLoading()) {
            return;
        }
        loading = true;
        ((AppsView) listener).showLoading(isLoadMore);
        Map<String, String> params = getParams(ApiUrls.getInstance().getSoftListUrl());
        params.put("target_id", targetId);
        // Numbers go out as decimal strings; page 3 is sent as "3", and page_size is always "10".
        params.put("page", "" + page);
        params.put("page_size", "" + PAGE_SIZE);
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getSoftListUrl(),
                new TypeToken<ResultInfo<List<App>>>() {
                }.getType(), params, debugEnabled, testMode, firstLaunch)
                .subscribe(new Action1<ResultInfo<List<App>>>() {
                    @Override
                    public void call(ResultInfo<List<App>> result) {
                        // The flag is cleared before the view check, so a view detached
                        // mid-request does not leave later loads blocked.
                        loading = false;
                        if (listener == null) {
                            return;
                        }
                        AppsView view = (AppsView) listener;
                        if (result == null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        } else if (1 != result.getCode()) {
                            view.showErrorView(result.getCode(), result.getMessage());
                        } else if (result.getData() == null || result.getData().isEmpty()) {
                            view.showErrorView(-2, AdStrings.getInstance().getStrings().getData_empty());
                        } else {
                            view.showApps(result.getData());
                        }
                    }
                }));
    }
}
