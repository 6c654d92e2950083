package app.index.contract;

import app.base.ErrorListener;

import com.bririlin.browser.application.entity.App;
import com.bririlin.browser.application.entity.AppRecommend;

import java.util.List;

/**
 * The apps page: a batch of apps, or an error (-2 empty, -1 no network, else the server's code).
 */
public interface AppsView extends ErrorListener {

    /**
     * apps is never empty here; an empty page arrives as error -2.
     */
    void showApps(List<App> apps);

    void showRecommends(List<AppRecommend> recommendList);

    /**
     * isLoadMore is true for a batch change from the footer.
     */
    void showLoading(boolean isLoadMore);
}
