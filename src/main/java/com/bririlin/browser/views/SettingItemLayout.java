/*
 * A settings row that inflates view_setting_item into itself and fills the title once from the
 * itemTitle XML attribute. After construction, setItemMoreTitle changes only the right-hand text.
 */
package com.bririlin.browser.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coefficient.whoever.ampere.R;

/**
 * A settings row: its title (attribute itemTitle) on the left, a value ("more title") on the right.
 */
public class SettingItemLayout extends LinearLayout {

    public TextView titleView;
    public TextView moreView;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true makes this layout the parent, which is why the findViewById
        // calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        titleView = findViewById(R.id.setting_title);
        moreView = findViewById(R.id.setting_more);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        titleView.setText(array.getString(R.styleable.SettingItemLayout_itemTitle));
        // The styled array is handed back to the framework here and must not be read after this
        // line.
        array.recycle();
    }

    public void setItemMoreTitle(String title) {
        moreView.setText(title);
    }
}
