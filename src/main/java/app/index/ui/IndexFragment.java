/*
 * Builds the home screen: a collapsing app bar holding the user's status icon, avatar, nickname
 * and a recommended-apps view, above a ViewPager with one AppsFragment per configured tab.
 * initView reads the tab list from the StringUtils config, creates the pages and links the
 * TabLayout and ViewPager. It then gives each tab a custom view through setupTabs, and a tab
 * listener keeps the current tab bold at 16 dp with a selected indicator and the others normal at
 * 14 dp. loadData and onDataUpdated fill the header from DeviceInfo. App-bar offset changes switch
 * the status-bar mode through ChannelSwitcher, and the listener is removed in onDestroyView.
 */
package app.index.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.base.BasePresenter;
import app.base.TabPagerAdapter;
import app.config.ChannelSwitcher;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.data.device.DeviceInfo;

import com.coefficient.whoever.ampere.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bririlin.browser.application.ui.view.AppsRecomendView;
import com.bririlin.browser.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment<BasePresenter> implements AppBarLayout.OnOffsetChangedListener {

    public AppBarLayout appBarLayout;
    public ViewPager viewPager;
    public boolean expanded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Must run after setupWithViewPager, because getTabAt(i) is dereferenced for each entry; tabs
     * must have no more entries than tabLayout has tabs. Only the checked index gets the selected
     * style, matching what the tab listener applies later.
     */
    public final void setupTabs(TabLayout tabLayout, List<MainTab> tabs, int checked) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < tabs.size(); i++) {
            View tabView = inflater.inflate(R.layout.tab_home_item, null);
            tabView.findViewById(R.id.tab_root_view).setMinimumWidth(DisplayUtils.getInstance().dpToPx(32));
            TextView text = tabView.findViewById(R.id.tab_text);
            text.setText(tabs.get(i).getText());
            View indicator = tabView.findViewById(R.id.tab_indicator);
            // The indicator is sized to 32 by 8 dp in code, whatever size the item layout gives
            // it.
            indicator.getLayoutParams().width = DisplayUtils.getInstance().dpToPx(32);
            indicator.getLayoutParams().height = DisplayUtils.getInstance().dpToPx(8);
            if (i == checked) {
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getInstance().dpToPx(16));
                text.setSelected(true);
                indicator.setSelected(true);
            } else {
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getInstance().dpToPx(14));
                text.setSelected(false);
                indicator.setSelected(false);
            }
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    public void loadData() {
        ImageView ic_user_status = findViewById(R.id.ic_user_status);
        // The status icon is shown only while DeviceInfo reports a user status, and is removed
        // from layout otherwise.
        ic_user_status.setVisibility(DeviceInfo.getInstance().hasUserStatus() ? View.VISIBLE : View.GONE);
        ImageView ic_avatar = findViewById(R.id.ic_avatar);
        ImageLoader.getInstance().loadImage(ic_avatar, DeviceInfo.getInstance().getAvatar());
        TextView tv_nickname = findViewById(R.id.tv_nickname);
        tv_nickname.setText(DeviceInfo.getInstance().getNickname());
        AppsRecomendView apps_recommend = findViewById(R.id.recommend_apps);
        // The recommended apps are refreshed every time loadData runs.
        apps_recommend.refresh();
    }

    @Override
    public void initView() {
        appBarLayout = findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        View statusBar = findView(R.id.status_bar);
        // The placeholder view takes the system status bar's height, so the header content starts
        // below it.
        statusBar.getLayoutParams().height = DisplayUtils.getInstance().getStatusBarHeight(getContext());
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // Using the same height as the collapsing toolbar's minimum leaves a strip the size of the
        // status bar when the bar is fully collapsed.
        collapsingToolbarLayout.setMinimumHeight(DisplayUtils.getInstance().getStatusBarHeight(getContext()));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        List<MainTab> tabs = StringUtils.getInstance().getConfig().getApps_tab();
        List<Fragment> fragments = new ArrayList<>();
        // With a null or empty tab list, no pages, listeners or adapter are set and the pager
        // stays empty.
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                // Each page is bound to its tab's target id, which that AppsFragment uses for all
                // its requests.
                fragments.add(new AppsFragment(tabs.get(i).getTarget_id()));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        if (tabView.findViewById(R.id.tab_text) != null) {
                            TextView text = tabView.findViewById(R.id.tab_text);
                            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getInstance().dpToPx(16));
                            text.setSelected(true);
                            tabView.findViewById(R.id.tab_indicator).setSelected(true);
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        if (tabView.findViewById(R.id.tab_text) != null) {
                            TextView text = tabView.findViewById(R.id.tab_text);
                            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getInstance().dpToPx(14));
                            text.setSelected(false);
                            tabView.findViewById(R.id.tab_indicator).setSelected(false);
                        }
                    }
                }
            });
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page alive while switching, so each
            // AppsFragment keeps its loaded list.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setupWithViewPager(viewPager);
            // The custom views are applied after setupWithViewPager, because that call rebuilds
            // the tabs from the adapter and would discard views set earlier.
            setupTabs(tabLayout, tabs, 0);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int offset) {
        if (getActivity() != null) {
            // Offset 0 means fully expanded, and the mode is set to false on every such callback.
            if (offset == 0) {
                expanded = true;
                ChannelSwitcher.getInstance().setStatusBarMode(false, getActivity());
            } else {
                // expanded makes the switch to true happen once per collapse: offsets 0, -5, -20
                // give false at 0, true at -5 and nothing at -20. If the first offset is not 0, no
                // call is made.
                if (expanded) {
                    ChannelSwitcher.getInstance().setStatusBarMode(true, getActivity());
                }
                expanded = false;
            }
        }
    }

    @Override
    public void onDataUpdated() {
        super.onDataUpdated();
        // Only the status icon is refreshed here; the avatar, nickname and recommendations keep
        // what loadData set.
        ImageView ic_user_status = findViewById(R.id.ic_user_status);
        ic_user_status.setVisibility(DeviceInfo.getInstance().hasUserStatus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (appBarLayout != null) {
            // Unregistering stops the bar from calling back into this fragment after its view is
            // gone.
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }
}
