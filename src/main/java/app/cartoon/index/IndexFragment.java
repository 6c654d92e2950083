/*
 * Shows the comic index list with an optional banner header, loading it through a CartoonPresenter
 * that reports back through the CartoonIndexView methods. initView builds the swipe refresh, the
 * list and an empty view that also serves as the loading and error screen. onActivityCreated then
 * creates the presenter and loads at once if the fragment is visible. Loading is skipped while the
 * presenter is busy, and onVisible loads only into an empty list, so data already on screen is
 * kept until a pull to refresh.
 */
package app.cartoon.index;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.cartoon.home.CartoonPresenter;
import app.cartoon.view.CartoonIndexView;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.view.LoadingView;
import com.bririlin.browser.cartoons.adapter.IndexCartoonAdapter;
import com.bririlin.browser.cartoons.entity.CartoonInfo;
import com.bririlin.browser.cartoons.entity.IndexCartoonData;
import com.bririlin.browser.cartoons.view.CartoonHeaderView;
import com.bririlin.browser.model.AppLinerLayoutManager;

import java.util.List;

public class IndexFragment extends BaseFragment<CartoonPresenter> implements CartoonIndexView {
    public SwipeRefreshLayout refreshLayout;
    public IndexCartoonAdapter cartoonAdapter;
    public LoadingView emptyView;
    public CartoonHeaderView headerView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean visible = getUserVisibleHint();
        this.presenter = new CartoonPresenter();
        // The listener is set before onVisible, so the first load's callbacks reach this fragment.
        this.presenter.setListener(this);
        if (visible) {
            onVisible();
        }
    }

    @Override
    public void loadData() {
        if (this.cartoonAdapter != null) {
            // With no data, the full-size empty view shows progress; with a list already on
            // screen, only the refresh spinner runs and the old items stay visible.
            if (this.cartoonAdapter.getData().size() == 0) {
                if (this.emptyView != null) {
                    this.emptyView.show();
                }
            } else if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void initView() {
        this.refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reloads when the presenter is not loading, so a pull while it is
                // loading does nothing.
                if (IndexFragment.this.presenter != null && !IndexFragment.this.presenter.isLoading()) {
                    IndexFragment.this.presenter.loadIndexCartoons();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.cartoonAdapter = new IndexCartoonAdapter(null);
        this.emptyView = new LoadingView(getContext());
        this.emptyView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the empty view goes through onVisible, so it also reloads only when
                // the list is still empty and no load is running.
                IndexFragment.this.onVisible();
            }
        });
        // The adapter displays this view in place of rows while its data list is empty.
        this.cartoonAdapter.setEmptyView(this.emptyView);
        recyclerView.setAdapter(this.cartoonAdapter);
    }

    @Override
    public void showCartoon(IndexCartoonData indexCartoon) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        if (this.emptyView != null) {
            this.emptyView.hide();
        }
        if (this.cartoonAdapter != null) {
            // indexCartoon must not be null; its list replaces all rows at once.
            this.cartoonAdapter.setNewData(indexCartoon.getList());
            CartoonInfo banner = indexCartoon.getBanner();
            if (banner != null) {
                // The header is created and added only for the first banner and rebound after
                // that, so repeated loads do not stack headers; without a banner, the old header
                // keeps its last banner.
                if (this.headerView == null) {
                    this.headerView = new CartoonHeaderView(getContext());
                    this.cartoonAdapter.addHeaderView(this.headerView);
                }
                this.headerView.bind(banner);
                // The banner is also stored on the view's tag, so code reading the header can get
                // the bound CartoonInfo.
                this.headerView.setTag(banner);
            }
        }
    }

    public void showCartoons(List<CartoonInfo> cartoons) {
    }

    @Override
    public void showErrorView(int code, String title) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        // Code -2 selects the network error screen; every other code shows the general error with
        // the given title.
        if (code == -2) {
            if (this.emptyView != null) {
                this.emptyView.showNetworkError(title);
                return;
            }
            return;
        }
        if (this.emptyView != null) {
            this.emptyView.showError(title);
        }
    }

    @Override
    public void showLoading() {
        // Same branching as loadData: an empty list gets the full loading view, otherwise only the
        // spinner runs.
        if (this.cartoonAdapter != null) {
            if (this.cartoonAdapter.getData().size() == 0) {
                if (this.emptyView != null) {
                    this.emptyView.show();
                }
            } else if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (this.presenter != null && !this.presenter.isLoading() && this.cartoonAdapter != null && this.cartoonAdapter.getData().size() == 0) {
            this.presenter.loadIndexCartoons();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_books;
    }
}
