package com.bririlin.browser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The status layer over a fragment's content (base_loading). reset() clears it away so the
 * content shows; a tap on it while shown asks for a reload.
 */
public class StatusDataView extends FrameLayout {

    public OnRefreshListener refreshListener;

    public StatusDataView(Context context) {
        this(context, null);
    }

    public StatusDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener makes the whole layer clickable, so while shown it takes taps meant for the
        // content beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void reset() {
        // GONE, not INVISIBLE: it neither draws, takes space nor takes taps.
        setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
