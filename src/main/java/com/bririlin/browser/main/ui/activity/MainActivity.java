/*
 * Hosts the app's main tabbed screen. Tabs and their fragments come from StringUtils through a
 * callback, which fills a ViewPager and a MainTabView that keep each other in step. A launch or
 * new intent with "intent"="navigation" maps a target id to a fragment class, then to that
 * fragment's position in mFragments, and moves the pager if it exists yet. The activity also holds
 * a package-install receiver for its lifetime, initialises analytics, starts the interstitial flow
 * once user info arrives, and sends the back key through an exit confirmation.
 */
package com.bririlin.browser.main.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.TabPagerAdapter;
import app.net.callback.ApiCallback;
import app.config.ChannelSwitcher;
import app.config.StringUtils;
import app.data.device.DeviceInfo;
import app.user.ui.UserFragment;
import app.shared.core.track.TrackingManager;
import lib.shared.app.session.SessionTracker;
import ad.manager.AdConfigManager;
import ad.manager.AdStrings;
import ad.manager.InterstitialAdManager;
import app.index.ui.IndexFragment;
import app.books.ui.IndexBooksFragment;

import com.anythink.natives.Native;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.aBase.BaseTopActivity;
import com.bririlin.browser.main.entity.ApkConfig;
import com.bririlin.browser.main.entity.MainTab;
import com.bririlin.browser.main.entity.TabTarget;
import com.bririlin.browser.main.view.MainTabView;
import com.bririlin.browser.reward.service.MammonReceiver;
import com.bririlin.browser.user.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseTopActivity {
    /**
     * Null until the tab callback delivers a non-empty fragment list, so every use checks for null
     * first.
     */
    public ViewPager viewPager;
    public MammonReceiver receiver;
    public MainTabView tabView;
    /**
     * Set together with the pager; indexOfFragment falls back to page 0 while it is still null.
     */
    public List<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// 只接收安装广播
        // Package broadcasts carry a package: data URI, so the filter must declare this scheme or
        // it matches no install event.
        intentFilter.addDataScheme("package");
        receiver = new MammonReceiver();
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
        DeviceInfo.getInstance().report("0", null);

        // Tabs are set up before the intent is handled, so a navigation target can find its
        // fragment when the tabs load synchronously.
        initTabs();
        //处理启动参数
        handleIntent();
        //请求广告更新
        if(!DeviceInfo.getInstance().isAdFree())
            AdConfigManager.getInstance().preloadRewardVideo();
    }

    public final void initTabs() {
        List<TabTarget> tabTargets = StringUtils.getInstance().getTabTargets();
        StringUtils.getInstance().loadTabs(tabTargets, new StringUtils.TabCallback() {
            @Override
            public void onTabsLoaded(List<Fragment> fragments, List<MainTab> tabs) {
                // A null or empty list leaves the pager and tab view unset, and later navigation
                // does nothing.
                if (fragments != null && fragments.size() > 0) {
                    mFragments = fragments;
                    tabView = findViewById(R.id.main_tab_layout);
                    tabView.setTabSelectedListener(new MainTabView.TabSelectedListener() {
                        @Override
                        public void onTabSelected(int id, int position, String tag) {
                            // Tag "1" switches the status bar mode on and every other tag switches
                            // it off, so the bar follows the selected tab.
                            if("1".equals(tag)){
                                ChannelSwitcher.getInstance().setStatusBarMode(true, MainActivity.this);
                            }else {
                                ChannelSwitcher.getInstance().setStatusBarMode(false, MainActivity.this);
                            }
                            if (viewPager != null) {
                                try {
                                    // Jumps without animation; any exception is printed and
                                    // swallowed, so a bad position cannot crash tab selection.
                                    viewPager.setCurrentItem(position, false);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // The tab view and the pager both start at the same default position, so they
                    // agree before the first user action.
                    tabView.setTabs(tabs, StringUtils.getInstance().getDefaultPosition());
                    // Titles are collected in tab order so each one lines up with the fragment at
                    // the same index.
                    List<String> names = new ArrayList<>();
                    for (MainTab tab : tabs) {
                        names.add(tab.getText());
                    }
                    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, names);
                    viewPager = findViewById(R.id.main_view_pager);
                    viewPager.setAdapter(adapter);
                    // Keeps every page retained, so switching tabs does not destroy and rebuild
                    // fragments.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (tabView != null) {
                                // A swipe moves the pager first, and this call carries the new
                                // position back to the tab view.
                                tabView.setCurrentPosition(position);
                            }
                            // Each page change, whether by swipe or by tab tap, passes "3" to the
                            // interstitial manager.
                            InterstitialAdManager.getInstance().showAdAfterDelayText("3");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    viewPager.setCurrentItem(StringUtils.getInstance().getDefaultPosition());
                }
            }
        });

        Native.getInstance().setTag("book");

        ApkConfig config = StringUtils.getInstance().getApkConfig(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        if (config != null) {
            // The third argument is the analytics channel, taken from the APK config's site id
            // when that config is present.
            UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", config.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            // With no APK config, a fixed channel is used so analytics still start.
            UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "yx0012", UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    //根据fragment名称转换为具体的page
    public final int indexOfFragment(String fragName) {
        // Page 0 is also the result when no class matches, so an unknown name lands on the first
        // tab.
        int page = 0;
        if (mFragments != null && mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                // Matching is by exact canonical class name, and the first match wins; for
                // fragments [IndexFragment, UserFragment], asking for UserFragment gives 1.
                if (mFragments.get(i).getClass().getCanonicalName().equals(fragName)) {
                    page = i;
                    break;
                }
            }
        }
        return page;
    }

    public final void handleIntent() {
        handleNavigation(getIntent());
        // Runs only from onCreate; onNewIntent calls handleNavigation alone, so the interstitial
        // flow starts once per activity instance.
        loadInterstitial();
    }

    /**
     * 加载插屏广告
     */
    public final void loadInterstitial() {
        DeviceInfo.getInstance().getUserInfo(new ApiCallback() {
            @Override
            public void onError(int code, String message) {
                // On error the user-info request is retried every 5 seconds until it succeeds or
                // the activity finishes.
                if (!isFinishing()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitial();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!isFinishing() && data != null) {
                    // The dialog opens only when the callback yields a UserInfo; any other
                    // non-null type is ignored.
                    if (data instanceof UserInfo) {
                        showInsetrDialog();
                    }
                }
            }
        });
    }

    public final void handleNavigation(Intent intent) {
        if (intent != null) {
            String intentStr = intent.getStringExtra("intent");
            if (!TextUtils.isEmpty(intentStr)) {
                if (intentStr.equals("navigation")) {
                    // Ids "1" to "4" pick four fragment classes; any other non-empty id leaves the
                    // page at 0.
                    if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))) {
                        int page = 0;
                        if ("1".equals(intent.getStringExtra("target_id"))) {
                            page = indexOfFragment(IndexFragment.class.getCanonicalName());
                        } else if ("2".equals(intent.getStringExtra("target_id"))) {
                            page = indexOfFragment(IndexBooksFragment.class.getCanonicalName());
                        } else if ("3".equals(intent.getStringExtra("target_id"))) {
                            // This IndexFragment is a different class from the one imported for id
                            // "1", so the two ids reach different tabs.
                            page = indexOfFragment(app.cartoon.index.IndexFragment.class.getCanonicalName());
                        } else if ("4".equals(intent.getStringExtra("target_id"))) {
                            page = indexOfFragment(UserFragment.class.getCanonicalName());
                        }
                        if (viewPager != null) {
                            // Moves to the target page with animation.
                            viewPager.setCurrentItem(page, true);
                        }
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("show_dialog"))) {
                        showVipOpenDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance also navigate, but they do not restart the
        // interstitial flow.
        handleNavigation(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.getInstance().resume();
    }

    //主要用于退出APP的提示
    @Override
    public void onBackPressed() {
        // The activity finishes only if the confirmation returns true for the configured back
        // text.
        if (StringUtils.getInstance().confirmExit(AdStrings.getInstance().getStrings().getBack_text())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        TrackingManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled, and it is consumed, so a held key
        // does not fire the confirmation again and default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
