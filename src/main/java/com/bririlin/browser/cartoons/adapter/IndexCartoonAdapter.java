/*
 * Builds the cartoon home list from IndexDatatItem rows, whose getItemType picks one of the three
 * layouts registered in the constructor. Section rows inflate one cover view per cartoon into a
 * FlexboxLayout, each tagged with its CartoonInfo so the shared OPEN_CARTOON listener can open its
 * details. Type 3 rows show an ad object already stored on the item, while type 4 rows configure
 * an ExpressAdView from the stream ad config and let it load its own ad.
 */
package com.bririlin.browser.cartoons.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdConfigManager;
import app.common.core.manager.UrlHelper;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.google.android.flexbox.FlexboxLayout;
import com.kwad.sdk.api.KsFeedAd;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.cartoons.activity.CartoonDetailsActivity;
import com.bririlin.browser.cartoons.entity.CartoonInfo;
import com.bririlin.browser.cartoons.entity.IndexDatatItem;

import java.util.List;

/**
 * Cartoon home list: a section row shows its cartoons three to a line, ad rows show the ad their
 * item holds (type 3) or load one through ExpressAdView (type 4).
 */
public class IndexCartoonAdapter extends BaseMultiItemQuickAdapter<IndexDatatItem, BaseViewHolder> {
    public IndexCartoonAdapter(List<IndexDatatItem> data) {
        super(data);
        // Each value getItemType can return has a layout here: 0 the section row, 3 the preloaded
        // ad row, 4 the express ad row.
        addItemType(IndexDatatItem.DATA_ITEM_DEFAULT, R.layout.item_recyler_cartoons);
        addItemType(IndexDatatItem.DATA_ITEM_AD, R.layout.item_recyler_book_ad);
        addItemType(IndexDatatItem.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexDatatItem item) {
        // getItemType only returns 0, 3 or 4, so every non-null item reaches one branch; type 4
        // goes to the self-loading express view, type 3 to the ad object the item already holds.
        if (item != null) {
            switch (item.getItemType()) {
                case IndexDatatItem.DATA_ITEM_DEFAULT:
                    bindCartoons(helper, item);
                    break;
                case IndexDatatItem.DATA_ITEM_NATIVE:
                    bindExpressAd(helper);
                    break;
                case IndexDatatItem.DATA_ITEM_AD:
                    bindNativeAd(helper, item);
                    break;
            }
        }
    }

    public final void bindCartoons(BaseViewHolder helper, IndexDatatItem item) {
        helper.setText(R.id.item_section_title, item.getData_title());
        FlexboxLayout cartoonsView = helper.getView(R.id.item_cartoons);
        // Rows are recycled, so the previous section's cover views are cleared first; this runs
        // before the null check, so a section without cartoons ends up with no covers.
        cartoonsView.removeAllViews();
        List<CartoonInfo> cartoons = item.getCartoons();
        if (cartoons == null) {
            return;
        }
        // Three columns share the screen minus 16 dp, with integer division: on a 1080 px screen
        // at density 3, (1080 - 48) / 3 = 344 px per item.
        int itemWidth = (DisplayUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(16.0F)) / 3;
        for (CartoonInfo info : cartoons) {
            View itemView = View.inflate(mContext, R.layout.item_cartoon_item, null);
            ImageView cover = itemView.findViewById(R.id.item_cartoon_cover);
            // Covers are 3:4 portrait: a 344 px wide item gets 344 * 4 / 3 = 458 px of height.
            cover.getLayoutParams().height = itemWidth * 4 / 3;
            ImageLoader.getInstance().load(cover, info.getCover());
            ((TextView) itemView.findViewById(R.id.item_cartoon_title)).setText(info.getTitle());
            // OPEN_CARTOON reads the cartoon back from this tag, so the tag must be set for the
            // click to do anything.
            itemView.setTag(info);
            itemView.setOnClickListener(OPEN_CARTOON);
            cartoonsView.addView(itemView, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opens the details of the cartoon held in the clicked view's tag.
     */
    public static final View.OnClickListener OPEN_CARTOON = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on views whose tag is absent or not a CartoonInfo do nothing;
            // CartoonHeaderView shares this listener and relies on its tag being set by its
            // caller.
            if (v.getTag() instanceof CartoonInfo) {
                CartoonInfo info = (CartoonInfo) v.getTag();
                // The cartoon's id and cover go along as the values for "id" and "cover", with the
                // details screen named by its canonical class name.
                UrlHelper.startActivity(CartoonDetailsActivity.class.getCanonicalName(), "id", info.getId(), "cover", info.getCover());
            }
        }
    };

    public final void bindExpressAd(BaseViewHolder helper) {
        ExpressAdView expressAdView = helper.getView(R.id.express_ad);
        PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
        // Without a stream config or with an empty ad code the view is left untouched and nothing
        // loads.
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
            // Width is in dp: the screen width less 16 dp on each side, so a 360 dp screen gives a
            // 328 dp ad.
            expressAdView.setAdWidth(DisplayUtils.getInstance().getScreenWidthDp() - 16 * 2);
            expressAdView.setAdType(postConfig.getAd_type());
            expressAdView.setAdSource(postConfig.getAd_source());
            expressAdView.setAdPost(postConfig.getAd_code());
            expressAdView.loadAd();
        }
    }

    public final void bindNativeAd(BaseViewHolder helper, IndexDatatItem item) {
        TTNativeExpressAd ttAd = item.getTtNativeExpressAd();
        KsFeedAd ksAd = item.getKsFeedAd();
        FrameLayout itemAdGroup = helper.getView(R.id.item_ad_group);
        // Outline providers exist from API 21 on; older devices skip the 6 dp rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemAdGroup.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(6)));
        }
        // Cleared first because a recycled row may still hold the previous row's ad view.
        itemAdGroup.removeAllViews();
        if (ttAd != null) {
            // A view can only have one parent, and addView throws if it already has one, so the ad
            // view is detached from any earlier row before being added here; when both ads are
            // set, the first one wins.
            StringUtils.getInstance().removeFromParent(ttAd.getExpressAdView());
            itemAdGroup.addView(ttAd.getExpressAdView());
        } else if (ksAd != null) {
            StringUtils.getInstance().removeFromParent(ksAd.getFeedView(mContext));
            itemAdGroup.addView(ksAd.getFeedView(mContext));
        }
    }
}
