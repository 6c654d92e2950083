/*
 * Builds one equal-width item per MainTab in a horizontal row and keeps currentPosition as the
 * selected index. setTabs must run first: it rebuilds the items, resets the selection to -1 and
 * selects defaultPos when that is in range. Item clicks call select directly, while
 * setCurrentPosition skips the index already selected. select swaps each item's icon between its
 * selected and normal URLs, then reports the tab.
 */
package com.bririlin.browser.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ImageLoader;

import com.bririlin.browser.main.entity.MainTab;
import com.coefficient.whoever.ampere.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: one item per MainTab, one of them selected. The listener hears a tab
 * click (every click, also on the selected tab) and a change of the selected tab.
 */
public class MainTabView extends LinearLayout {

    public interface TabSelectedListener {
        /**
         * id is the tab's index, tag its target_id.
         */
        void onTabSelected(int id, int position, String tag);
    }

    public List<MainTab> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected, so after setTabs even position 0 passes the change check in
     * setCurrentPosition.
     */
    public int currentPosition = -1;
    public TabSelectedListener listener;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<MainTab> tabs, int defaultPos) {
        removeAllViews();
        // A null list becomes empty, so the size loops and bound checks still work.
        this.tabs = tabs != null ? tabs : new ArrayList<MainTab>();
        currentPosition = -1;
        for (int i = 0; i < this.tabs.size(); i++) {
            // Final copy captured by the click listener, so each item selects its own index rather
            // than the loop's last value.
            final int position = i;
            View item = LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab_item, this, false);
            ((TextView) item.findViewById(R.id.main_tab_text)).setText(this.tabs.get(i).getText());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Width 0 with weight 1 splits the row equally: five tabs on a 1080 px row get 216 px
            // each.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A default outside the list, such as -1 or tabs.size(), leaves nothing selected and calls
        // no listener.
        if (defaultPos >= 0 && defaultPos < this.tabs.size()) {
            select(defaultPos);
        }
    }

    /**
     * Follows the pager; tells the listener only when the selected tab changes.
     */
    public void setCurrentPosition(int position) {
        if (position != currentPosition && position >= 0 && position < tabs.size()) {
            select(position);
        }
    }

    public void select(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.setSelected(i == position);
            // An empty icon URL skips loading, so that item keeps whatever image it already shows.
            String icon = i == position ? tabs.get(i).getSelect_icon() : tabs.get(i).getNormal_icon();
            if (!TextUtils.isEmpty(icon)) {
                ImageLoader.getInstance().loadImage(item.findViewById(R.id.main_tab_icon), icon);
            }
        }
        // tabs.get needs position within the list; setTabs and setCurrentPosition check this
        // before calling, and clicks only pass indexes of existing items.
        if (listener != null) {
            MainTab tab = tabs.get(position);
            listener.onTabSelected(tab.getIndex(), position, tab.getTarget_id());
        }
    }
}
