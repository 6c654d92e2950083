/*
 * Drives the splash screen: loadConfig fetches the app config and login performs a guest login,
 * each reporting to the attached StartView. attachView and detachView bracket the view's life, and
 * each callback checks listener for null before calling into it. A config reply with code 1 and
 * data is saved, applied to AppConfigCache and then handed to the view; any other reply or a
 * failure becomes an error.
 */
package app.shared.core.start.presenter;

import app.base.BasePresenter;
import app.config.AppConfigStore;
import app.data.device.DeviceInfo;
import app.info.AppConfigCache;
import app.net.ApiRequest;
import app.net.ApiUrls;
import app.net.callback.ApiCallback;
import app.shared.core.start.view.StartView;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.main.entity.AppConfig;
import com.bririlin.browser.user.entity.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;

/**
 * Loads the app config and logs the device in as a guest for the splash gate.
 */
public class StartPresenter extends BasePresenter {

    public void attachView(StartView view) {
        setListener(view);
    }

    public void detachView() {
        release();
    }

    /**
     * A fetched config is saved for the next start and applied (ad codes, SDK ids) before the
     * view hears of it.
     */
    public void loadConfig() {
        // With no view attached no request is made.
        if (listener == null) {
            return;
        }
        Map<String, String> params = getParams(ApiUrls.getInstance().getConfigUrl());
        Type type = new TypeToken<ResultInfo<AppConfig>>() {
        }.getType();
        addSubscription(ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getConfigUrl(),
                type, params, debugEnabled, testMode, firstLaunch)
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onNext(ResultInfo<AppConfig> response) {
                        if (listener == null) {
                            return;
                        }
                        // A null reply takes the network-failure path with code -1, the same as
                        // onError.
                        if (response == null) {
                            listener.showErrorView(-1, "请求失败,请检查网络状态");
                        } else if (response.getCode() == 1 && response.getData() != null) {
                            // Saved, then applied, then shown. By the time showConfig runs, the ad
                            // code config and SDK ids are set, and initSdks has been called if the
                            // application instance exists.
                            AppConfigStore.getInstance().saveConfig(BookApplication.getInstance().getContext(), response.getData());
                            AppConfigCache.getInstance().applyConfig(response.getData());
                            ((StartView) listener).showConfig(response.getData());
                        } else {
                            // Code 1 without data also lands here and reports the server's code
                            // and message as they came.
                            listener.showErrorView(response.getCode(), response.getMessage());
                        }
                    }

                    // Nothing to do here, because onNext already reported to the view.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Any thrown error shows the same -1 network message, whatever its
                            // cause.
                            listener.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                }));
    }

    /**
     * Starts the guest login even with no view attached; the result reaches the view only if one
     * is attached when the reply comes.
     */
    public void login() {
        DeviceInfo.getInstance().guestLogin(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (listener != null) {
                    ((StartView) listener).showLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    ((StartView) listener).showLoginError(code, message);
                }
            }
        });
    }
}
