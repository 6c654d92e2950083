package com.bririlin.browser.books.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdStrings;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.books.entity.BookInfo;
import com.bririlin.browser.cartoons.entity.CartoonCategoryInfo;
import com.bririlin.browser.main.entity.BookConfig;

import java.util.List;

public class IndexBooksItemAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public IndexBooksItemAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_books_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BookInfo item) {
        if(item!=null){
            helper.itemView.setTag(item);
            ImageView mIcon=helper.getView(R.id.item_book_icon);
            // Three columns share the screen less 40 dp; at 1080 px wide and dp2px(40) = 120, each
            // is 320 px.
            int ItemWidth=(DisplayUtils.getInstance().getScreenWidth()-DisplayUtils.getInstance().dp2px(40))/3;
            // Keeps a 112:150 aspect with integer division: 320 * 150 / 112 = 428.
            int ItemHeight=(ItemWidth*150)/112;
            ViewGroup.LayoutParams layoutParams=mIcon.getLayoutParams();
            layoutParams.width=ItemWidth;
            layoutParams.height=ItemHeight;
            mIcon.setLayoutParams(layoutParams);

            // 5 dp rounded corners, applied only from API 21 where outline providers exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIcon.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(5)));
            }
            TextView mCopyright=helper.getView(R.id.item_copyright);
            // getConfig() is dereferenced directly, so it must return non-null here.
            BookConfig mBookConfig= StringUtils.getInstance().getConfig().getNovel_cover();
            if(mBookConfig!=null){
                mCopyright.setText(StringUtils.getInstance().formatText(mBookConfig.getDesc()));
                if("1".equals(mBookConfig.getUnify_image()))
                    ImageLoader.getInstance().load(mIcon, mBookConfig.getImage());
                else{
                    mCopyright.setText("");
                    ImageLoader.getInstance().load(mIcon, item.getCover());
                }

            }else{
                mCopyright.setText(StringUtils.getInstance().formatText(AdStrings.getInstance().getStrings().getBook_copyright()));
                mIcon.setImageResource(R.drawable.ic_qgrxdd_default_qowpe_book);
            }
            helper.setText(R.id.item_book_title,item.getTitle());
            setCategoryTags(helper.getView(R.id.item_book_tag),item.getCategory());
        }
    }

    /**
     * Text is cleared first so a reused row never keeps earlier tags; a null or empty list leaves
     * it blank. Each title is followed by a space, so ["A", "B"] becomes "A B ".
     */
    public final void setCategoryTags(TextView mTagsView, List<CartoonCategoryInfo> mTagsList){
        if(mTagsView!=null){
            mTagsView.setText("");
            if(mTagsList!=null&&mTagsList.size()>0){
                StringBuilder mTagsString=new StringBuilder();
                for (int i=0;i<mTagsList.size();i++){
                    mTagsString.append(mTagsList.get(i).getTitle()).append(" ");
                }
                mTagsView.setText(mTagsString.toString());
            }
        }
    }
}
