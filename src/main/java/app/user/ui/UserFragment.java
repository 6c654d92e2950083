/*
 * Drives the user tab: nickname, ID, avatar, cache size, a version item, a clear-cache item, a
 * reward-ad entry and an express ad. onViewCreated creates the UserPresenter, registers the
 * fragment as its listener and starts loading the cache size and user info. Results come back
 * through the UserView callbacks. Pull-to-refresh reloads with tag "1", the only tag that shows a
 * loading dialog, while the initial and on-visible loads use "0". Whichever of showCacheSize,
 * onUserInfoLoaded or onLoadError answers first stops the refresh spinner.
 */
package app.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.manager.AdConfigManager;
import ad.manager.AdStrings;
import ad.manager.RewardAdManager;
import app.base.BaseFragment;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.config.ToastUtils;
import app.reader.core.reward.download.DownloadTracker;
import app.manager.AdManager;
import app.data.device.DeviceInfo;
import app.user.presenter.UserPresenter;
import app.user.view.UserView;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.user.entity.UserInfo;
import com.bririlin.browser.views.SettingItemLayout;

import java.io.File;

import rx.functions.Action1;

public class UserFragment extends BaseFragment<UserPresenter> implements UserView {
    public SwipeRefreshLayout refreshLayout;

    /**
     * Null until bindAdConfig first succeeds; once set, it makes later bindAdConfig calls return,
     * so the ad is loaded at most once.
     */
    public ExpressAdView adView;

    public String title;

    /**
     * Fragments need a public no-arg constructor for recreation; a fragment rebuilt this way has a
     * null title.
     */
    public UserFragment() {
    }

    /***
     * 加载广告配置
     */
    public void bindAdConfig(PostConfig postConfig) {
        // Needs a presenter, so it does nothing before onViewCreated. A null postConfig also
        // returns early, leaving adView null so a later call can still bind.
        if (presenter == null || adView != null || postConfig == null)
            return;
        adView = (ExpressAdView) findView(R.id.user_ad_view);
        // The ad is sized to the full screen width.
        int width = DisplayUtils.getInstance().getScreenWidth();
        adView.setAdWidth(width);
        adView.setAdType(postConfig.getAd_type());
        adView.setAdSource(postConfig.getAd_source());
        adView.setAdPost(postConfig.getAd_code());
        adView.loadAd();
    }


    public final void loadPostConfig() {
        // A pending download is resumed instead of requesting an ad, and the ad request is skipped
        // for this click.
        if (DownloadTracker.getInstance().hasPending()) {
            DownloadTracker.getInstance().resumePending();
            return;
        }
        // The emitted PostConfig is discarded by this empty subscriber.
        RewardAdManager.getInstance().requestRewardAdDefault("9", null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig postConfig) {
            }
        });
    }


    /**
     * The two-argument constructor keeps title only in a field, not in arguments, so the value is
     * not restored after recreation.
     */
    @SuppressLint("ValidFragment")
    public UserFragment(int position, String title) {
        this.title = title;
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_persenter;
    }

    @Override
    public void initView() {
        // Sizes the spacer view to the status bar height.
        findView(R.id.user_status_bar).getLayoutParams().height = DisplayUtils.getInstance().getStatusBarHeight(getContext());
        ((TextView) findView(R.id.user_tv_nickname)).setText(StringUtils.getInstance().formatText(DeviceInfo.getInstance().getNickname()));
        ((TextView) findView(R.id.user_tv_id)).setText("ID:" + DeviceInfo.getInstance().getUserId());
        // Shows the DeviceInfo values at once, before the presenter's user info arrives.
        ImageLoader.getInstance().loadImage((ImageView) findView(R.id.user_avatar), DeviceInfo.getInstance().getAvatar());
        // One listener serves all clickable items and branches on the clicked view's id.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.user_tab_version:
                    ToastUtils.showToast(AdStrings.getInstance().getStrings().getVersion());
                    break;
                case R.id.user_tab_cache:
                    File cache = new File(AdManager.getInstance().getCachePath());
                    // The toast and size reload happen only when deleteDir reports success; a
                    // failed delete shows nothing.
                    if (StringUtils.getInstance().deleteDir(cache)) {
                        ToastUtils.showToast(AdStrings.getInstance().getStrings().getCache());
                        if (presenter != null) {
                            presenter.loadCacheSize(AdManager.getInstance().getCachePath());
                        }
                    }
                    break;
                case R.id.user_tab_super:
                    loadPostConfig();
                    break;
            }
        };

        SettingItemLayout settingItemLayout = (SettingItemLayout) findView(R.id.user_tab_version);
        settingItemLayout.setOnClickListener(onClickListener);

        findView(R.id.user_tab_cache).setOnClickListener(onClickListener);
        findView(R.id.user_btn_withdraw).setOnClickListener(onClickListener);
        findView(R.id.user_tab_super).setOnClickListener(onClickListener);
        settingItemLayout.setItemMoreTitle("4.00.01");

        refreshLayout = (SwipeRefreshLayout) findView(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(() -> {
            // The reload only starts while presenter.isLoading() is false; otherwise the spinner is
            // stopped at once, so a refresh is never left spinning with no request behind it.
            if (presenter != null && !presenter.isLoading()) {
                // Tag "1" is what makes showLoadingState show the loading dialog for this refresh.
                presenter.loadUserInfo("1");
                presenter.loadCacheSize(AdManager.getInstance().getCachePath());
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showErrorView(int code, String message) {

    }

    @Override
    public void showCacheSize(double num) {
        // Stops the spinner if this answer arrives before the user-info result.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        SettingItemLayout view = (SettingItemLayout) findView(R.id.user_tab_cache);
        try {
            // String.format with "%s" on a double uses Double.toString, so 12.5 shows as "12.5M"
            // and 3 as "3.0M".
            view.setItemMoreTitle(String.format("%sM", num));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***
     * 加载用户信息
     */
    public final void bindUserInfo(UserInfo userInfo) {
        // With no user id in DeviceInfo, the views keep their current text even when userInfo is
        // non-null.
        if (TextUtils.isEmpty(DeviceInfo.getInstance().getUserId()))
            return;

        ((TextView) findView(R.id.user_tv_nickname)).setText(StringUtils.getInstance().formatText((userInfo == null ? DeviceInfo.getInstance().getNickname() : userInfo.getNickname())));
        ((TextView) findView(R.id.user_tv_id)).setText(("ID:" + (userInfo == null ? DeviceInfo.getInstance().getUserId() : userInfo.getUserid())));
        // Each field falls back to DeviceInfo when userInfo is null, so a null result still
        // redraws the stored profile.
        ImageLoader.getInstance().loadImage((ImageView) findView(R.id.user_avatar), (userInfo == null ? DeviceInfo.getInstance().getAvatar() : userInfo.getAvatar()));

    }

    @Override
    public void onUserInfoLoaded(String tag, UserInfo userInfo) {
        // Skips all view updates while the activity is finishing.
        if (isActivityFinishing())
            return;
        // Runs for every tag, including "0" loads that never showed a dialog.
        hideLoading();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        bindUserInfo(userInfo);
    }

    @Override
    public void showLoadingState(String tag) {
        // Only tag "1" (pull-to-refresh) shows a dialog; "0" loads run silently.
        if ("1".equals(tag)) {
            showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
        }
    }

    @Override
    public void onLoadError(String tag, int code, String message) {
        if (isActivityFinishing())
            return;

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        hideLoading();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this line presenter is null, so bindAdConfig, the refresh listener and the cache
        // reload are no-ops.
        presenter = new UserPresenter();
        presenter.setListener(this);
        presenter.loadCacheSize(AdManager.getInstance().getCachePath());

        // Initial load with tag "0", so no loading dialog is shown.
        presenter.loadUserInfo("0");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Returns early if the presenter is not yet created or the ad is already bound, so only
        // the first onVisible after onViewCreated loads the ad.
        bindAdConfig(AdConfigManager.getInstance().getStreamConfig());
        if (null != presenter) {
            // Reloads user info each time the tab becomes visible, without a dialog.
            presenter.loadUserInfo("0");
        }
    }

}
