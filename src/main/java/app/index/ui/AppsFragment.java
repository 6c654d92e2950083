/*
 * Shows one tab's paged list of apps for targetId and serves as the view that its AppsPresenter
 * reports back to. A request starts from onVisible, the empty view's retry, a pull to refresh, or
 * a tap on the footer for the next page, and each path skips while presenter.isLoading() is true.
 * pageIndex is state shared by those paths: onVisible and refresh set it to 1, a footer tap raises
 * it, and showErrorView can lower it again. Results come back through showApps, showErrorView and
 * showLoading, which switch the swipe spinner, the empty view and the footer.
 */
package app.index.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.config.DisplayUtils;
import ad.manager.AdStrings;
import app.index.contract.AppsView;
import app.index.presenter.AppsPresenter;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.view.LoadingView;
import com.bririlin.browser.application.adapter.AppsAdapter;
import com.bririlin.browser.application.entity.App;
import com.bririlin.browser.application.entity.AppRecommend;
import com.bririlin.browser.application.ui.view.IndexFooterView;

import java.util.List;

public class AppsFragment extends BaseFragment<AppsPresenter> implements AppsView {

    public SwipeRefreshLayout refreshLayout;
    public IndexFooterView footerView;
    public LinearLayoutManager layoutManager;
    public AppsAdapter appsAdapter;
    public LoadingView emptyView;
    /**
     * Passed unchanged to every presenter request made by this fragment.
     */
    public String targetId;
    /**
     * Page of the most recent request; 1 means the list is being filled from the start.
     */
    public int pageIndex;

    public AppsFragment() {
    }

    public AppsFragment(String targetId) {
        this.targetId = targetId;
        // Keeping the id in the arguments as well as in the field lets it come back when the
        // framework recreates the fragment through the empty constructor.
        Bundle arguments = new Bundle();
        arguments.putString("target_id", targetId);
        setArguments(arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps;
    }

    @Override
    public void loadData() {

    }

    /**
     * Loads only while the presenter is not loading and the list is empty, so revisiting a
     * filled tab does not reload it.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter != null && !presenter.isLoading()) {
            if (appsAdapter != null && appsAdapter.getData().size() == 0) {
                pageIndex = 1;
                presenter.loadApps(targetId, pageIndex);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment already marked visible loads here; the others load later through
        // onVisible.
        boolean preload = getUserVisibleHint();
        // A fragment the system made again after a restart gets its tab back from the arguments.
        if (getArguments() != null) targetId = getArguments().getString("target_id");
        // The presenter has to exist before the onVisible call below, because onVisible does
        // nothing while presenter is null.
        presenter = new AppsPresenter();
        presenter.setListener(this);
        if (preload) onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off a refresh spinner that is still showing when the presenter reports that no
        // request is running.
        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while the presenter is loading, so swipes during that state start
                // nothing.
                if (presenter != null && !presenter.isLoading()) {
                    pageIndex = 1;
                    presenter.loadApps(targetId, pageIndex);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data so emptyView is what shows until the first page
        // arrives.
        appsAdapter = new AppsAdapter(null);
        // Half the screen height, for example 960 px on a 1920 px screen, gives the loading, empty
        // and error states a fixed area.
        emptyView = new LoadingView(getContext());
        emptyView.setHeight(DisplayUtils.getInstance().getScreenHeight() / 2);
        emptyView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry goes through onVisible, so it reloads page 1 only while the list is still
                // empty and idle.
                onVisible();
            }
        });
        appsAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(appsAdapter);
    }

    @Override
    public void showApps(List<App> apps) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyView != null) {
            emptyView.hideLoading();
        }
        if (footerView != null) {
            footerView.showText(AdStrings.getInstance().getStrings().getText_changed());
        }
        if (appsAdapter == null) return;
        appsAdapter.setNewData(apps);
        // The footer is created only after a first-page result, and only when the adapter has no
        // footer or none has been made yet, so repeated refreshes do not stack footers.
        if (pageIndex == 1) {
            if (appsAdapter.getFooterLayoutCount() == 0 || footerView == null) {
                footerView = new IndexFooterView(getContext());
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null && !presenter.isLoading()) {
                            // pageIndex rises before the request so showErrorView can roll it
                            // back; for example, showing page 2, a tap asks for 3, and a failure
                            // other than code -2 returns it to 2.
                            pageIndex++;
                            presenter.loadMoreApps(targetId, pageIndex, true);
                        }
                    }
                });
                appsAdapter.addFooterView(footerView);
            }
        }
    }

    @Override
    public void showRecommends(List<AppRecommend> recommendList) {

    }

    @Override
    public void showErrorView(int code, String msg) {
        // Any error replaces the loading text that showLoading put in the footer.
        if (footerView != null) {
            footerView.showText(AdStrings.getInstance().getStrings().getText_changed());
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 is shown as an empty result and keeps pageIndex; any other code undoes the
        // increment a footer tap made before the request (page 1 stays 1).
        if (code == -2) {
            if (emptyView != null) {
                emptyView.showEmpty(msg);
            }
        } else {
            if (pageIndex > 1) pageIndex--;
            if (emptyView != null) {
                emptyView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading(boolean isLoadMore) {
        if (appsAdapter != null) {
            // With no rows yet, progress shows in the empty view; once rows exist, the swipe
            // spinner is used so the list stays visible.
            if (appsAdapter.getData().size() == 0) {
                if (emptyView != null) {
                    emptyView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
            // A load-more request also puts loading text in the footer, whichever branch ran
            // above.
            if (isLoadMore) {
                if (footerView != null) {
                    footerView.showLoading(AdStrings.getInstance().getStrings().getText_loading());
                }
            }
        }
    }

}
