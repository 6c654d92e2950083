/*
 * Renders the book home list, where each BookCategory chooses one of three row layouts by its item
 * type. convert sends ordinary sections to an IndexBooksView. DATA_ITEM_NATIVE rows go to
 * bindExpressAd, which loads an ad into an ExpressAdView from the shared stream configuration.
 * DATA_ITEM_AD rows go to bindNativeAd, which shows an ad view the item already carries. Item
 * types come from BookCategory.getItemType, which maps item_category strings to these constants.
 */
package com.bririlin.browser.books.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.manager.AdConfigManager;
import app.config.DisplayUtils;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.kwad.sdk.api.KsFeedAd;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.adPlatform.view.ExpressAdView;
import com.bririlin.browser.books.entity.BookCategory;
import com.bririlin.browser.books.view.IndexBooksView;

import java.util.List;

public class IndexBooksAdapter extends BaseMultiItemQuickAdapter<BookCategory, BaseViewHolder> {
    /**
     * Each type constant is paired with its layout here; convert relies on these pairings to find
     * the right child views by id.
     */
    public IndexBooksAdapter(List<BookCategory> data) {
        super(data);
        addItemType(BookCategory.DATA_ITEM_DEFAULT, R.layout.item_recyler_books);
        addItemType(BookCategory.DATA_ITEM_AD, R.layout.item_recyler_book_ad);
        addItemType(BookCategory.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, BookCategory item) {
       if(item!=null){
           // Rows in this list carry no tag, so any tag left on a reused item view is cleared.
           helper.itemView.setTag(null);
           // A type with no case here, possible only through BookCategory.setItemType, leaves the
           // row unbound.
           switch (item.getItemType()){
               case BookCategory.DATA_ITEM_DEFAULT:
                   bindBooksView(helper,item);
                   break;
               case BookCategory.DATA_ITEM_NATIVE:
                   bindExpressAd(helper,item);
                   break;
               case BookCategory.DATA_ITEM_AD:
                   bindNativeAd(helper,item);
                   break;
           }
       }
    }


    /**
     * Starts a fresh ad load each time the row is bound, but only when the stream config exists
     * and has a non-empty ad code; otherwise the view is left untouched.
     */
    public final void bindExpressAd(BaseViewHolder helper, BookCategory item){
        if(item!=null){
            ExpressAdView expressAdView=helper.getView(R.id.express_ad);
            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                // Width is screen width in dp less 16 dp per side; a 360 dp screen gives 328 dp.
                expressAdView.setAdWidth(DisplayUtils.getInstance().getScreenWidthDp() - 16 * 2);
                expressAdView.setAdType(postConfig.getAd_type());
                expressAdView.setAdSource(postConfig.getAd_source());
                expressAdView.setAdPost(postConfig.getAd_code());

                expressAdView.loadAd();
            }
        }
    }

    public final void bindBooksView(BaseViewHolder helper, BookCategory item){
        if(item!=null){
            IndexBooksView mBooksView= helper.getView(R.id.index_books);
            mBooksView.update(item);
        }
    }

    /**
     * Shows an ad view that was created earlier and stored on the item, instead of loading one
     * here.
     */
    public final void bindNativeAd(BaseViewHolder helper, BookCategory item){
        if(item!=null){
            TTNativeExpressAd mTTNativeExpressAd=item.getTtNativeExpressAd();
            KsFeedAd mKsFeedAd =item.getKsFeedAd();
            //nativeAd
            FrameLayout itemAdGroup=helper.getView(R.id.item_ad_group);
            // Rounds the container's corners to 6 dp; View.setOutlineProvider exists only from API
            // 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemAdGroup.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(6)));
            }
            float adWidth= DisplayUtils.getInstance().getScreenWidthDp() -16*2;
            // Same 16 dp margins as the express ad, converted to pixels because layout params take
            // px.
            itemAdGroup.getLayoutParams().width=DisplayUtils.getInstance().dp2px(adWidth);
            itemAdGroup.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
            // Clears whatever ad a reused container held before the new one is added.
            itemAdGroup.removeAllViews();
            // The TTNativeExpressAd takes precedence over the KsFeedAd; with neither present the
            // container stays empty.
            if(mTTNativeExpressAd!=null) {
                // An Android view can have only one parent, so the ad view is detached from any
                // earlier row before addView, which would throw otherwise.
                StringUtils.getInstance().removeFromParent(mTTNativeExpressAd.getExpressAdView());
                itemAdGroup.addView(mTTNativeExpressAd.getExpressAdView());

            }else if(mKsFeedAd!=null) {
                StringUtils.getInstance().removeFromParent(mKsFeedAd.getFeedView(mContext));
                itemAdGroup.addView(mKsFeedAd.getFeedView(mContext));
            }
        }
    }
}
