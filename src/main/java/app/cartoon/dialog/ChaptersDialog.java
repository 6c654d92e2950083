/*
 * Shows a bottom sheet listing a comic's chapters, with a footer row that offers more chapters and
 * shows a cover image. The constructor builds the list, adapter and footer once. The owner then
 * fills the sheet through setChapters and setCover and registers a ChapterListener. Every chapter
 * or footer click dismisses the sheet first and then reports to the listener, if one is set.
 */
package app.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdStrings;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.device.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.cartoons.adapter.CartoonChaptersDialogAdapter;
import com.bririlin.browser.cartoons.entity.CartoonChapterInfo;
import com.bririlin.browser.model.AppLinerLayoutManager;

import java.util.List;

public class ChaptersDialog extends BottomSheetDialog {
    /**
     * Set through setListener; while it is null, clicks still dismiss the sheet but report
     * nothing.
     */
    public ChapterListener listener;
    public final CartoonChaptersDialogAdapter chapterAdapter;
    public final View footerView;

    public ChaptersDialog(@NonNull Context context) {
        super(context, R.style.ButtomAnimationStyle);
        setContentView(R.layout.dialog_chapters);
        // Fixes the sheet at three quarters of the screen height; the division runs first in
        // integer math, so a 1920 px screen gives 480 * 3 = 1440 px.
        findViewById(R.id.root_layout).getLayoutParams().height = (DisplayUtils.getInstance().getScreenHeight() / 4) * 3;
        RecyclerView chaptersView = findViewById(R.id.dialog_chapters);
        chaptersView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.chapterAdapter = new CartoonChaptersDialogAdapter(null, null);
        this.chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChaptersDialog.this.dismiss();
                // The chapter comes from the clicked row's tag, so a row without a
                // CartoonChapterInfo tag only closes the sheet.
                if (ChaptersDialog.this.listener != null && view.getTag() != null && (view.getTag() instanceof CartoonChapterInfo)) {
                    CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                    ChaptersDialog.this.listener.onChapterClick(chapterInfo, position);
                }
            }
        });
        this.footerView = View.inflate(chaptersView.getContext(), R.layout.view_footer_more_chapter, null);
        this.chapterAdapter.addFooterView(this.footerView);
        chaptersView.setAdapter(this.chapterAdapter);
        TextView more = this.footerView.findViewById(R.id.btn_more_chapters);
        more.setText(AdStrings.getInstance().getStrings().getUnlocker_more_chapter());
        // One handler is attached to the footer root, its text and the footer view itself, so a
        // tap anywhere on the footer asks for more chapters.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChaptersDialog.this.dismiss();
                if (ChaptersDialog.this.listener != null) {
                    ChaptersDialog.this.listener.onMoreClick();
                }
            }
        };
        this.footerView.findViewById(R.id.root_more).setOnClickListener(onClick);
        more.setOnClickListener(onClick);
        this.footerView.setOnClickListener(onClick);
    }

    public void setChapters(List<CartoonChapterInfo> chapters, String selectedId) {
        if (this.chapterAdapter != null) {
            // The selected id is set before the new data, so the rows rebound by setNewData can
            // mark the current chapter.
            this.chapterAdapter.setSelectedId(selectedId);
            this.chapterAdapter.setNewData(chapters);
        }
    }

    public void setCover(String cover) {
        if (this.footerView != null) {
            ImageView coverView = this.footerView.findViewById(R.id.dialog_cover);
            // Outline providers exist only from Lollipop, so older devices skip the 3 dp rounding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                coverView.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(3.0F)));
            }
            ImageLoader.getInstance().load(coverView, cover);
        }
    }

    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    public interface ChapterListener {
        void onChapterClick(CartoonChapterInfo cartoonChapterInfo, int position);

        void onMoreClick();
    }
}
