/*
 * Shows a book list with an optional banner header in a swipe-to-refresh RecyclerView, fed by a
 * BookListPresenter through the BookListView callbacks. The presenter is created once the activity
 * is ready. onVisible starts a load only when the list is empty, while pull-to-refresh reloads at
 * any time. Loading shows in emptyView while the list has no items and in the refresh spinner once
 * it has data, and showBooks or showErrorView stop the spinner.
 */
package app.books.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.contract.BookListView;
import app.books.presenter.BookListPresenter;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.view.LoadingView;
import com.bririlin.browser.books.adapter.IndexBooksAdapter;
import com.bririlin.browser.books.entity.BookData;
import com.bririlin.browser.books.entity.BookInfo;
import com.bririlin.browser.books.view.BookHeaderView;
import com.bririlin.browser.model.AppLinerLayoutManager;

import java.util.List;

public class IndexBooksFragment extends BaseFragment<BookListPresenter> implements BookListView {
    public IndexBooksAdapter booksAdapter;
    public BookHeaderView headerView;
    public LoadingView emptyView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isVisible = getUserVisibleHint();
        // The presenter and its listener must exist before onVisible runs, because onVisible does
        // nothing while presenter is null.
        presenter = new BookListPresenter();
        presenter.setListener(this);
        if (isVisible) {
            onVisible();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_books;
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The isLoading() check keeps a pull-to-refresh from starting a second request while
                // one is still running.
                if (null != presenter && !presenter.isLoading()) {
                    presenter.loadBookData();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        AppLinerLayoutManager layoutManager = new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, so emptyView is shown until the
        // first result arrives.
        booksAdapter = new IndexBooksAdapter(null);

        emptyView = new LoadingView(getContext());
        // The retry action on the empty view goes through onVisible, so it reloads only while the
        // list is still empty and no request is running.
        emptyView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onVisible();
            }
        });
        booksAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(booksAdapter);
    }

    @Override
    public void loadData() {
        if (null != booksAdapter) {
            // With no items, the full-area loading view is used; when items are already shown,
            // only the swipe spinner turns on, so the current list stays visible.
            if (booksAdapter.getData().size() == 0) {
                if (emptyView != null) {
                    emptyView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // load only once, while the list is still empty
        if (null != presenter && !presenter.isLoading()) {
            if (null != booksAdapter && booksAdapter.getData().size() == 0) {
                presenter.loadBookData();
            }
        }
    }

    @Override
    public void showLoading() {
        // This makes the same choice as loadData: the emptyView loading state while the list is
        // empty, otherwise the refresh spinner.
        if (null != booksAdapter) {
            if (booksAdapter.getData().size() == 0) {
                if (emptyView != null) {
                    emptyView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showBooks(List<BookInfo> result) {

    }

    @Override
    public void showBooks(BookData result) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyView != null) {
            emptyView.hideLoading();
        }
        if (null != booksAdapter) {
            booksAdapter.setNewData(result.getList());
            // When the result has no banner, nothing is added or changed, so a header from an
            // earlier result keeps its old book.
            BookInfo bookInfo = result.getBannner();
            if (bookInfo != null) {
                // the header is created once and reused on later refreshes
                if (headerView == null) {
                    headerView = new BookHeaderView(getContext());
                    booksAdapter.addHeaderView(headerView);
                }
                headerView.setBookInfo(bookInfo);
                // The BookInfo is also stored as the header's tag, so code that handles the header
                // view can read it back from the view itself.
                headerView.setTag(bookInfo);
            }
        }
    }

    @Override
    public void showErrorView(int type, String msg) {
        // The spinner is stopped for every error code, and the message always goes to emptyView.
        if (null != refreshLayout) refreshLayout.setRefreshing(false);

        // -2 means the request succeeded but returned no content
        if (type == -2) {
            if (emptyView != null) {
                emptyView.showEmpty(msg);
            }
        } else {
            // Every other code, including -1 and codes from the server, shows msg as an error.
            if (emptyView != null) {
                emptyView.showError(msg);
            }
        }
    }

}
