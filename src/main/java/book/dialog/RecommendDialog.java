/*
 * A dialog recommending the configured book, with cover, title, description and category, plus
 * close and read buttons. Each button records a result, 0 for close and 1 for read. Dismiss
 * reports the current result to the listener, so any dismissal produces a callback, not just a
 * button tap.
 */
package book.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdStrings;
import app.base.BaseDialog;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.books.entity.RecommendBook;

public class RecommendDialog extends BaseDialog {

    /**
     * Starts at 0; only the two buttons and setResult change it.
     */
    public int result = 0;
    public ResultListener resultListener;

    public interface ResultListener {
        void onResult(int result);
    }

    public RecommendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_recommend);
        setWidthWithMargin(Gravity.CENTER, DisplayUtils.getInstance().dpToPx(44));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override
    public void initViews() {
        int coverWidth = DisplayUtils.getInstance().dpToPx(108);
        // The cover keeps a 108:145 aspect ratio, and multiplying before dividing keeps integer
        // precision: 324 px wide gives 435 px tall.
        int coverHeight = 145 * coverWidth / 108;

        ImageView mCover = findViewById(R.id.view_cover);
        // Outline providers exist from API 21, so older devices skip the rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCover.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dpToPx(6)));
        }
        mCover.getLayoutParams().height = coverHeight;
        // The text column gets the cover's height so both line up.
        findViewById(R.id.view_content).getLayoutParams().height = coverHeight;

        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        result = 0;
                        break;
                    case R.id.dialog_start:
                        result = 1;
                        break;
                }
                // Either button closes the dialog, which delivers the result through dismiss.
                dismiss();
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(mClickListener);
        TextView mReadView = findViewById(R.id.dialog_start);
        mReadView.setText(AdStrings.getInstance().getStrings().getLocker_read());
        mReadView.setOnClickListener(mClickListener);

        RecommendBook book = StringUtils.getInstance().getConfig().getWindow_open();
        // Without a configured book, the texts and cover stay as laid out.
        if (book != null) {
            TextView titleTextView = findViewById(R.id.dialog_title);
            // The title is the recommend-book format filled with the book title.
            titleTextView.setText(StringUtils.getInstance().formatText(AdStrings.format(AdStrings.getInstance().getStrings().getRecommend_book_format(), book.getTitle())));
            ((TextView) findViewById(R.id.view_title)).setText(book.getTitle());
            ((TextView) findViewById(R.id.view_describe)).setText(book.getDesc());
            ((TextView) findViewById(R.id.book_category)).setText(book.getHot());
            ((TextView) findViewById(R.id.dialog_tips)).setText(AdStrings.getInstance().getStrings().getRecommend_book_tips());
            ImageLoader.getInstance().load(mCover, book.getCover());
        }
    }

    /**
     * Sets the result without dismissing, so the next dismiss reports it; returns the value set.
     */
    public static int setResult(RecommendDialog dialog, int result) {
        dialog.result = result;
        return result;
    }

    public RecommendDialog setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }
}
