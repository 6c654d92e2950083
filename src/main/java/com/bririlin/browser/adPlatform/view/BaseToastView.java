package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * A tip laid over the ad window. It shows at once and, with a positive delay, takes itself off
 * the window after that many milliseconds; otherwise it stays until the window removes it.
 * Each tip's layout holds its text in toast_text.
 */
public class BaseToastView extends FrameLayout {

    public TextView textView;

    /**
     * Removes the tip only while it is still attached, so a late run does nothing.
     */
    public Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(BaseToastView.this);
            }
        }
    };

    public BaseToastView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
        textView = findViewById(R.id.toast_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Re-showing restarts the countdown: showWithDelay(3000) and then again 2 s later removes the
     * tip 5 s after the first call. A delay of 0 or less keeps it.
     */
    public void showWithDelay(int delayMillis) {
        setVisibility(VISIBLE);
        removeCallbacks(closeTask);
        if (delayMillis > 0) {
            postDelayed(closeTask, delayMillis);
        }
    }

    /**
     * Applies to the layout's root child, not to this frame.
     */
    public void setBackGroundColor(int color) {
        getChildAt(0).setBackgroundColor(color);
    }

    public void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
        params.height = height;
        getChildAt(0).setLayoutParams(params);
    }
}
