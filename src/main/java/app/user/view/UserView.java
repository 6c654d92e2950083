package app.user.view;

import app.base.ErrorListener;

import com.bririlin.browser.user.entity.UserInfo;

/**
 * The user page. tag "1" is a load the user asked for (with a loading dialog), "0" a quiet one.
 */
public interface UserView extends ErrorListener {

    /**
     * The size in MB, rounded to two decimals.
     */
    void showCacheSize(double num);

    void onUserInfoLoaded(String tag, UserInfo userInfo);

    void showLoadingState(String tag);

    void onLoadError(String tag, int code, String message);
}
