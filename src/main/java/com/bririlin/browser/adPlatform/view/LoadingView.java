package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * Loading, empty and error states of a screen or of a list's empty area: a progress circle and a
 * message. Tapping it in the empty or error state asks the refresh listener to load again.
 */
public class LoadingView extends LinearLayout {

    /**
     * Visible only while loading. The text line shows only with a non-empty message.
     */
    public ProgressBar progressView;
    public TextView textView;
    public OnRefreshListener refreshListener;
    public boolean refreshable;

    public LoadingView(Context context) {
        this(context, null);
    }

    /**
     * The whole view is the tap target, so a tap anywhere on the state counts.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_loading, this);
        progressView = findViewById(R.id.lo_progress);
        textView = findViewById(R.id.lo_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a finished state (empty or error) reloads; a tap while loading does nothing.
                if (refreshable && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Before the view has a parent there are no layout params, so a full-width set is made.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * A progress circle with no text line.
     */
    public void show() {
        showLoading();
    }

    /**
     * Hiding leaves refreshable as it was.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        showState(true, msg);
    }

    /**
     * Empty, error and network error differ only in their message; all three allow a tap to
     * reload.
     */
    public void showEmpty(String msg) {
        showState(false, msg);
    }

    public void showError(String msg) {
        showState(false, msg);
    }

    public void showNetworkError(String msg) {
        showState(false, msg);
    }

    // A missing message (the hidden text table gives null) leaves the text line out.
    public final void showState(boolean loading, String msg) {
        // Must be set on every state change, or an old empty state would let a tap during loading
        // reload.
        refreshable = !loading;
        progressView.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(msg);
        textView.setVisibility(msg == null || msg.isEmpty() ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
