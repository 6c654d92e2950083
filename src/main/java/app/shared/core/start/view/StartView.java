package app.shared.core.start.view;

import app.base.ErrorListener;

import com.bririlin.browser.main.entity.AppConfig;

/**
 * The splash gate's view: a config error comes through showErrorView.
 */
public interface StartView extends ErrorListener {
    /**
     * Called only with a non-null config that is already saved and applied.
     */
    void showConfig(AppConfig config);

    void showLoginSuccess();

    void showLoginError(int code, String message);
}
