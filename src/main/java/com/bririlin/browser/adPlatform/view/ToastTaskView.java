package com.bririlin.browser.adPlatform.view;

import android.content.Context;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * The task tip: the task's text on the layout's own bar colour.
 */
public class ToastTaskView extends BaseToastView {

    public TextView textView;

    public ToastTaskView(Context context) {
        super(context);
        inflate(context, R.layout.view_toast_task, this);
        textView = findViewById(R.id.toast_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
