/*
 * Fetches the recommended apps from the recommend URL and turns each one into a tappable item in a
 * horizontal row. refresh starts the request. When the result has code 1 and non-null data,
 * showApps rebuilds the row from scratch, so repeated refreshes never stack items. A tap passes
 * the app's package name and download URL to AppsAdapter.openApp.
 */
package com.bririlin.browser.application.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BasePresenter;
import app.config.ImageLoader;
import app.data.device.DeviceInfo;
import app.net.ApiRequest;
import app.net.ApiUrls;

import com.bririlin.browser.application.adapter.AppsAdapter;
import com.bririlin.browser.application.entity.AppRecommend;
import com.coefficient.whoever.ampere.R;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;

import java.util.List;

import rx.functions.Action1;

/**
 * The row of recommended apps in the home header; a tap opens, installs or downloads the app. It
 * stays hidden until the server recommends at least one.
 */
public class AppsRecomendView extends LinearLayout {

    public AppsRecomendView(Context context) {
        this(context, null);
    }

    /**
     * Used when the view is inflated from XML; the one-argument constructor forwards here with
     * null attributes.
     */
    public AppsRecomendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void refresh() {
        ApiRequest.newInstance().requestSimple(ApiUrls.getInstance().getRecommendUrl(),
                new TypeToken<ResultInfo<List<AppRecommend>>>() {
                }.getType(), DeviceInfo.getInstance().getBaseParams(), BasePresenter.debugEnabled,
                BasePresenter.testMode, BasePresenter.firstLaunch)
                .subscribe(new Action1<ResultInfo<List<AppRecommend>>>() {
                    @Override
                    public void call(ResultInfo<List<AppRecommend>> result) {
                        // A null result, a code other than 1 or null data is ignored, and the row
                        // stays as it was.
                        if (result != null && result.getCode() == 1 && result.getData() != null) {
                            showApps(result.getData());
                        }
                    }
                });
    }

    public void showApps(List<AppRecommend> apps) {
        // Clears earlier items, so a second call replaces the row rather than appending to it.
        removeAllViews();
        for (final AppRecommend app : apps) {
            // Inflated with attachToRoot false, so the item takes this row's layout params but is
            // added only by the addView call below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_app_recommend, this, false);
            ImageLoader.getInstance().loadImage(item.findViewById(R.id.recommend_icon), app.getIcon());
            ((TextView) item.findViewById(R.id.recommend_name)).setText(app.getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppsAdapter.openApp(v.getContext(), app.getPackage_name(), app.getDownload_url(), null);
                }
            });
            addView(item);
        }
        // Example: zero apps gives GONE; one or more gives VISIBLE.
        setVisibility(apps.isEmpty() ? GONE : VISIBLE);
    }
}
