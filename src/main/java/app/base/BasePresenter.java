/*
 * Base for presenters. It collects RxJava subscriptions and holds an error listener and a handler,
 * and release tears all of these down when the owning fragment is destroyed. It also builds
 * request parameter maps from DeviceInfo.
 */
package app.base;

import android.os.Handler;
import android.text.TextUtils;

import com.bririlin.browser.adPlatform.data.PostConfig;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

import app.data.device.DeviceInfo;

public class BasePresenter {
    public CompositeSubscription subscriptions;
    public Handler handler;
    public ErrorListener listener;
    /**
     * The static flags are shared by every presenter instance.
     */
    public static boolean firstLaunch = false;
    public boolean loading = false;
    public static boolean debugEnabled;
    public static boolean testMode;

    public boolean isPostConfigValid(PostConfig postConfig) {
        // Requires both an ad code and a show index; a null config fails.
        return postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())
                && !TextUtils.isEmpty(postConfig.getShow_index());
    }

    public void addSubscription(Subscription subs) {
        if (subscriptions == null) {
            // Created lazily on the first subscription.
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subs);
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void release() {
        this.listener = null;
        if (subscriptions != null) {
            // The composite itself is kept; under RxJava 1, anything added to it later is
            // unsubscribed right away.
            subscriptions.unsubscribe();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public Map<String, String> getCommonParams() {
        return getParams("");
    }

    /**
     * The url argument is not used. userid is added only when non-empty; imeil is always put,
     * even if null.
     */
    public Map<String, String> getParams(String url) {
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(DeviceInfo.getInstance().getUserId())) {
            result.put("userid", DeviceInfo.getInstance().getUserId());
        }
        result.put("imeil", DeviceInfo.getInstance().getImei());
        return result;
    }

    public Map<String, String> getExtraParams() {
        // Delegates entirely to DeviceInfo's base parameters.
        return DeviceInfo.getInstance().getBaseParams();
    }

    public boolean isLoading() {
        return loading;
    }

}
