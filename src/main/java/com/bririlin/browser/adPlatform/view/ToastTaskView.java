package com.bririlin.browser.adPlatform.view;

import android.content.Context;

import com.coefficient.whoever.ampere.R;

/**
 * The task tip: the task's text on the layout's own bar colour.
 */
public class ToastTaskView extends BaseToastView {

    /**
     * Only the layout differs from the base tip.
     */
    public ToastTaskView(Context context) {
        super(context, R.layout.view_toast_task);
    }
}
