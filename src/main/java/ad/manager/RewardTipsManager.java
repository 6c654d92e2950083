/*
 * Shows hints that prompt the user about reward ads, in two forms. showTipsForType picks a
 * configured message by type string, shows it as a long Toast and posts repeatTask so it repeats
 * until cancelRepeat. showRewardTips adds a custom view with id reward_tips to the activity's
 * decor view for tipType 1 to 4. For types 1 to 3 it falls back to showTipsForType when the window
 * text is empty. adType remembers the last type for the repeat, and taskName prefixes the task
 * tip.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.data.Tips;
import com.bririlin.browser.adPlatform.data.WindowAppInfo;
import com.bririlin.browser.adPlatform.view.BaseToastView;
import com.bririlin.browser.adPlatform.view.ToastAppView;
import com.bririlin.browser.adPlatform.view.ToastTaskView;
import com.bririlin.browser.adPlatform.view.ToastVipView;

import app.config.DisplayUtils;
import app.config.StringUtils;
import app.info.AppConfigCache;
import app.config.AppInfo;

public final class RewardTipsManager {

    public volatile static RewardTipsManager instance;
    /**
     * Prefix for the tipType 4 text in showRewardTips, set through setTaskName.
     */
    public String taskName;
    /**
     * The last type passed to showTipsForType, reused each time repeatTask runs.
     */
    public String adType;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-runs showTipsForType with the last type, so a shown toast repeats every show_second + 3
     * seconds until cancelRepeat is called.
     */
    public Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            RewardTipsManager.this.showTipsForType(adType);
        }
    };

    public static RewardTipsManager getInstance() {
        if (instance == null) {
            synchronized (RewardTipsManager.class) {
                if (instance == null) {
                    instance = new RewardTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the repeat loop only; a toast already on screen stays until it times out.
     */
    public void cancelRepeat() {
        if (handler != null && repeatTask != null) {
            handler.removeCallbacks(repeatTask);
        }
    }

    /**
     * removeView only detaches a direct child of the decor view, so a reward_tips view nested
     * deeper stays in place.
     */
    public void removeTipsView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View existingTip = rootView.findViewById(R.id.reward_tips);
        if (existingTip != null) {
            rootView.removeView(existingTip);
        }
    }

    public void setTaskName(String name) {
        this.taskName = name;
    }

    public final void showToast(Context context, String text) {
        // The toast is built with empty text and the real text is set afterwards.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    public final void showMessage(String message) {
        showToast(BookApplication.getInstance().getApplicationContext(), message);
    }

    public void showTipsForType(String type) {
        Tips tipConfig = StringUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (TextUtils.isEmpty(type)) {
            // An empty or null type becomes "0", which matches no branch below. So nothing shows
            // and no repeat is posted.
            type = "0";
        }
        // The whole popup stays off unless the config's offon value is exactly "1".
        if (TextUtils.isEmpty(type) || tipConfig == null || !"1".equals(tipConfig.getOffon())) {
            return;
        }
        // Stored before the text check, so the next repeat uses this type even if nothing shows
        // now.
        adType = type;
        boolean displayed = false;
        // Types "1" to "9" each map to one configured text. An empty text for the chosen type
        // shows nothing and posts no new repeat, which ends the loop for that type.
        if ("1".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getVip())) {
                displayed = true;
                showMessage(tipConfig.getVip());
            }
        } else if ("2".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getBook_chapter())) {
                displayed = true;
                showMessage(tipConfig.getBook_chapter());
            }
        } else if ("3".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getBook_chapter_all())) {
                displayed = true;
                showMessage(tipConfig.getBook_chapter_all());
            }
        } else if ("4".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getCartoon_chapter())) {
                displayed = true;
                showMessage(tipConfig.getCartoon_chapter());
            }
        } else if ("5".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getCartoon_chapter_all())) {
                displayed = true;
                showMessage(tipConfig.getCartoon_chapter_all());
            }
        } else if ("6".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getApp_deblocking())) {
                displayed = true;
                showMessage(tipConfig.getApp_deblocking());
            }
        } else if ("7".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getBook_deblocking_recommend())) {
                displayed = true;
                showMessage(tipConfig.getBook_deblocking_recommend());
            }
        } else if ("8".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getBook_back())) {
                displayed = true;
                showMessage(tipConfig.getBook_back());
            }
        } else if ("9".equals(type)) {
            if (!TextUtils.isEmpty(tipConfig.getNormal())) {
                displayed = true;
                showMessage(tipConfig.getNormal());
            }
        }
        if (displayed && handler != null) {
            // The show_second value plus 3 seconds, with 0 passed as the parseIntOr fallback. For
            // example "2" gives 5, so the toast repeats after 5000 ms.
            int delaySeconds = StringUtils.getInstance().parseIntOr(tipConfig.getShow_second(), 0) + 3;
            // One repeat at a time: a pending one is replaced, not doubled.
            handler.removeCallbacks(repeatTask);
            handler.postDelayed(repeatTask, 1000 * delaySeconds);
        }
    }

    public void showRewardTips(Activity activity, int tipType, String adType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // findViewById searches the whole decor tree while removeTipsView removes only a direct
        // child. So a deeper reward_tips view survives here and blocks adding a second one.
        removeTipsView(activity);
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView.findViewById(R.id.reward_tips) != null) {
            return;
        }
        Tips tipConfig = StringUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (tipConfig == null) {
            return;
        }
        try {
            BaseToastView toastView = null;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Stays 0 unless a branch parses its own delayed-close value, and is then passed to
            // showWithDelay.
            int delayTime = 0;
            // Types 1 to 3 fall back to the plain toast when their window text is empty, and add
            // no view. Type 4 with empty text, or any other tipType, adds nothing and has no
            // fallback.
            if (tipType == 1) {
                if (!TextUtils.isEmpty(tipConfig.getToast_window_vip())) {
                    ToastVipView vipView = new ToastVipView(activity);
                    toastView = vipView;
                    vipView.setText(tipConfig.getToast_window_vip());
                    vipView.setBackGroundColor(Color.parseColor("#FA6657"));
                    vipView.setViewHeight(DisplayUtils.getInstance().dpToPx(91.0F));
                    delayTime = StringUtils.getInstance().parseDelay(tipConfig.getToast_vip_delayed_close());
                } else {
                    getInstance().showTipsForType(adType);
                }
            } else if (tipType == 2) {
                if (!TextUtils.isEmpty(tipConfig.getToast_window_app())) {
                    ToastAppView appView = new ToastAppView(activity);
                    toastView = appView;
                    WindowAppInfo appInfo = AppConfigCache.getInstance().getAppInfo();
                    if (appInfo != null) {
                        String appName = TextUtils.isEmpty(appInfo.getName())
                                ? AppInfo.getInstance().getAppName()
                                : appInfo.getName();
                        // The configured text takes the app name in brackets through %s; with a
                        // name of Demo, "[Demo]" is substituted. If appInfo is null, the view is
                        // still added without text or icon.
                        appView.setAppInfo(String.format(tipConfig.getToast_window_app(), "[" + appName + "]"), appInfo.getIcon());
                    }
                    appView.setBackGroundColor(Color.parseColor("#FA6657"));
                    appView.setViewHeight(DisplayUtils.getInstance().dpToPx(97.0F));
                    delayTime = StringUtils.getInstance().parseDelay(tipConfig.getToast_app_delayed_close());
                } else {
                    getInstance().showTipsForType(adType);
                }
            } else if (tipType == 3) {
                if (!TextUtils.isEmpty(tipConfig.getToast_window_book())) {
                    ToastVipView bookView = new ToastVipView(activity);
                    toastView = bookView;
                    bookView.setText(tipConfig.getToast_window_book());
                    bookView.setBackGroundColor(Color.parseColor("#FA6657"));
                    bookView.setViewHeight(DisplayUtils.getInstance().dpToPx(91.0F));
                    delayTime = StringUtils.getInstance().parseDelay(tipConfig.getToast_book_delayed_close());
                } else {
                    getInstance().showTipsForType(adType);
                }
            } else if (tipType == 4 && !TextUtils.isEmpty(tipConfig.getToast_window_task())) {
                ToastTaskView taskView = new ToastTaskView(activity);
                toastView = taskView;
                // The task name comes first, directly followed by the configured task text.
                taskView.setText(String.format("%s%s", taskName, tipConfig.getToast_window_task()));
                delayTime = StringUtils.getInstance().parseDelay(tipConfig.getToast_window_task_delayed());
            }
            if (toastView != null) {
                // The id lets removeTipsView and the duplicate check find this view on the next
                // call.
                toastView.setId(R.id.reward_tips);
                rootView.addView(toastView, params);
                toastView.showWithDelay(delayTime);
            }
        } catch (Throwable throwable) {
            // Also catches an IllegalFormatException from String.format when a configured text has
            // bad format specifiers.
            throwable.printStackTrace();
        }
    }
}
