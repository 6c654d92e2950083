/*
 * Footer view with two states that share one label: showText shows the icon and hides the spinner,
 * and showLoading does the reverse. The three child views are looked up once, right after the
 * layout is inflated into this frame.
 */
package com.bririlin.browser.application.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * Footer of the apps list: a tap changes the batch; it spins while the next batch loads.
 */
public class IndexFooterView extends FrameLayout {

    public ProgressBar progressBar;
    public View iconView;
    public TextView textView;

    public IndexFooterView(Context context) {
        super(context);
        // Attached to this view, so the findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.view_index_footer, this, true);
        progressBar = findViewById(R.id.footer_progress);
        iconView = findViewById(R.id.footer_icon);
        textView = findViewById(R.id.footer_text);
    }

    public void showText(String text) {
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public void showLoading(String text) {
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        textView.setText(text);
    }
}
