/*
 * Shows the configured game_url full screen in a WebView built in code, with JavaScript and DOM
 * storage turned on. Back steps through the page's history before leaving, and the view is
 * destroyed along with the activity.
 */
package com.bririlin.browser.html.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.config.StringUtils;

import com.bririlin.browser.aBase.BaseTopActivity;

/**
 * Full-game mode: the whole app is the configured game page (game_url) in a web view.
 */
public class FullGameActivity extends BaseTopActivity {
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the game, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(StringUtils.getInstance().getConfig().getGame_url());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web history has an earlier page, Back goes there and the key is consumed; only
        // at the first page does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView was created by this activity, so it is destroyed here, before the base class
        // teardown.
        webView.destroy();
        super.onDestroy();
    }
}
