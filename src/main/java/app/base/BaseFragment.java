/*
 * Base for the app's content fragments. It wraps each subclass layout in a shared frame that holds
 * a status/loading view. Creating the view runs initView and then loadData, and destroying it
 * releases the presenter. Registered as an observer through AdManager, it reacts to change codes
 * on the UI thread by re-binding an optional floating activity window or reloading. Subclasses
 * choose which activity config feeds that window by overriding the primary and secondary getters.
 */
package app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import book.dialog.LoadingDialog;
import app.common.core.manager.AdManager;
import app.common.core.manager.UrlHelper;

import app.config.DisplayUtils;
import app.config.StringUtils;
import app.device.ChangeNotifier;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.main.entity.ConfigActivity;
import com.bririlin.browser.views.ActiveWindowView;
import com.bririlin.browser.views.StatusDataView;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements Observer {
    public P presenter;
    public int type;
    public String name;
    public StatusDataView loadingView;
    public LoadingDialog loadingDialog;
    public View contentView;

    public void runOnUi(Runnable r) {
        // Requires an attached activity; getActivity() is null once the fragment is detached.
        getActivity().runOnUiThread(r);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {

            if (!isActivityFinishing()) {
                loadingDialog.dismiss();
            }
        }

        // Reference is cleared even when the activity is gone or finishing and dismiss was skipped.
        loadingDialog = null;
    }

    /**
     * 显示loading对话框
     *
     * @param message 提醒文字
     */
    public void showLoadingDialog(final String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // Reused across calls; hideLoading nulls it, so the next show creates a fresh dialog.
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public View findView(@IdRes int id) {
        return findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView has produced a view or after it is destroyed.
        if (getView() == null) return null;
        return getView().findViewById(id);
    }

    public boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public abstract void loadData();

    public abstract void initView();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared wrapper is inflated without a parent; the subclass layout is then placed
        // inside its base_content frame at full size.
        View rootView = inflater.inflate(R.layout.base_fragment, null);
        contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        if (contentView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(layoutParams);

            FrameLayout frameLayout = rootView.findViewById(R.id.base_content);
            frameLayout.addView(contentView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated so that ChangeNotifier updates stop
        // reaching a destroyed fragment.
        AdManager.getInstance().unregister(this);

        if (loadingView != null) {
            loadingView.reset();
            loadingView = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment as an Observer, which is how update receives change codes.
        AdManager.getInstance().register(this);

        loadingView = (StatusDataView) findView(R.id.base_loading);
        // base_loading comes from the shared wrapper layout, so every subclass has it; a refresh
        // on it is forwarded to onStatusRefresh.
        loadingView.reset();

        loadingView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onStatusRefresh();
            }
        });
        // Views are set up before loadData runs, so data callbacks can rely on initialized views.
        initView();//创建时调用

        loadData();
    }

    public void onStatusRefresh() {
    }

    public final boolean isSmallShowValid(ConfigActivity configActivity) {
        // Valid only when small_show is exactly "1" and a jump URL is present; a null config is
        // invalid.
        if (configActivity != null && "1".equals(configActivity.getSmall_show()) && !TextUtils.isEmpty(configActivity.getJump_url())) {
            return true;
        } else {
            return false;
        }
    }

    public ActiveWindowView activeWindowView;

    /**
     * 绑定某个活动的浮窗
     */
    public final void bindActiveWindow(ConfigActivity configActivity) {
        // Looks up hongbao_view once and caches it; layouts without that id leave the method doing
        // nothing.
        if (activeWindowView == null && findView(R.id.hongbao_view) != null) {
            activeWindowView = (ActiveWindowView) findView(R.id.hongbao_view);
        }

        if (activeWindowView != null && configActivity != null) {
            activeWindowView.setVisibility(View.VISIBLE);
            activeWindowView.setEnable(true);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activeWindowView.getLayoutParams();
            // A config width that parses to a non-zero value drives the size; otherwise a 64x80 dp
            // default is used.
            if (StringUtils.getInstance().toInt(configActivity.getWidth()) != 0) {
                //默认视图
                int width = StringUtils.getInstance().toInt(configActivity.getWidth()) * 2;
                if (!TextUtils.isEmpty(configActivity.getView_small_width())) {
                    width = DisplayUtils.getInstance().dp2px(StringUtils.getInstance().toInt(configActivity.getView_small_width()));
                }

                //这个是原始大小比例
                int height = StringUtils.getInstance().toInt(configActivity.getHeight()) * width / StringUtils.getInstance().toInt(configActivity.getWidth());

                layoutParams.width = width;
                layoutParams.height = height;
                activeWindowView.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = DisplayUtils.getInstance().dp2px(64);
                layoutParams.height = DisplayUtils.getInstance().dp2px(80);
            }

            if (!TextUtils.isEmpty(configActivity.getSmall_img())) {
                activeWindowView.setIcon(configActivity.getSmall_img());
            } else {
                activeWindowView.setIcon(getDefaultIcon());
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activeWindowView.getLayoutParams();
            // Pins the window 16 dp from the right and bottom edges.
            lp.setMargins(0, 0, DisplayUtils.getInstance().dp2px(16), DisplayUtils.getInstance().dp2px(16));
            activeWindowView.setLayoutParams(lp);
            // The jump URL is kept in the tag, and the click handler reads it back;
            // refreshActiveWindow clears the tag, so clicks on a hidden window open nothing.
            activeWindowView.setTag(configActivity.getJump_url());
            activeWindowView.setOnClickEventListener(new ActiveWindowView.OnClickEventListener() {
                @Override
                public void onClickEvent(View view, MotionEvent e) {
                    if (activeWindowView.getTag() != null) {
                        UrlHelper.openUrl((String) activeWindowView.getTag());
                    }
                }
            });
        }
    }

    public void refreshActiveWindow() {
        // Primary config wins unless shouldSkipPrimary is true; then secondary; otherwise the
        // window is disabled, stopped and hidden. With the default null getters it is always
        // hidden.
        if (isSmallShowValid(getPrimaryActivity()) && !shouldSkipPrimary()) {
            bindActiveWindow(getPrimaryActivity());
        } else if (isSmallShowValid(getSecondaryActivity())) {
            bindActiveWindow(getSecondaryActivity());
        } else {
            if (activeWindowView != null) {
                activeWindowView.setEnable(false);
                activeWindowView.setTag(null);
                activeWindowView.stop();
                activeWindowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Override to supply the config for the floating window; null means none.
     */
    public ConfigActivity getPrimaryActivity() {
        return null;
    }

    public ConfigActivity getSecondaryActivity() {
        return null;
    }

    /**
     * Icon used when the config has no small_img.
     */
    public int getDefaultIcon() {
        return 0;
    }

    public boolean shouldSkipPrimary() {
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Only String codes from a ChangeNotifier are handled; other observables and null args are
        // ignored.
        if (o instanceof ChangeNotifier && arg != null) {
            if (arg instanceof String) {
                String code = (String) arg;
                // Code "a" re-evaluates the floating window and then notifies the subclass; code
                // "b" asks every page to reload.
                if (code.equals("a")) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            refreshActiveWindow();
                            onDataUpdated();
                        }
                    });

                } else if (code.equals("b")) {
                    //所有页面刷新数据
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            onReload();
                        }
                    });
                }
            }
        }
    }

    public void onReload() {

    }

    public void onDataUpdated() {

    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dispatches visibility changes to onVisible/onInvisible, so subclasses can react without
        // overriding this method.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
