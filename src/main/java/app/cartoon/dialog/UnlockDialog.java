/*
 * Shows a modal that unlocks a comic through reward ads and tracks its progress through the text
 * of its unlock button. setBookInfo stores the book id and starts a status query. The result
 * either closes the dialog and calls UnlockListener.onUnlocked, shows how many videos remain, or
 * shows an error text. Pressing the button does nothing while the request text is shown and
 * re-queries when the error text is shown. Otherwise it resumes a pending download, or it fetches
 * a reward ad config, and the unlock call that follows always ends in another status query.
 */
package app.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdStrings;
import ad.manager.RewardAdManager;
import app.net.callback.ApiCallback;
import app.data.device.DeviceInfo;
import app.base.BaseDialog;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;
import app.reader.core.reward.download.DownloadTracker;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.cartoons.entity.CartoonLockerStatus;

import rx.functions.Action1;

public class UnlockDialog extends BaseDialog {
    public String bookId;
    public UnlockListener listener;
    /**
     * Read once when the class loads; the unlock button's text is compared against these two
     * values to tell a running or failed request from an idle state.
     */
    public static String vipRequestText = AdStrings.getInstance().getStrings().getVip_requst();
    public static String vipErrorText = AdStrings.getInstance().getStrings().getVip_error();

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cartoon_unlock_layout);
        setFullWidth(Gravity.CENTER);
        StringUtils.getInstance().setRoundCorner(this, DisplayUtils.getInstance().dp2px(90.0F));
        // Back presses and outside touches cannot close it, so only the close button or a
        // successful unlock dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(10.0F)));
        }
        ((TextView) findViewById(R.id.dialog_chapter)).setText(AdStrings.getInstance().getStrings().getCartoon_all());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id != R.id.dialog_book_unlock) {
                    if (id == R.id.dialog_close) {
                        UnlockDialog.this.dismiss();
                        return;
                    }
                    return;
                }
                // The button text tells the current state: a request is running, or the last one failed
                String status = ((TextView) UnlockDialog.this.findViewById(R.id.dialog_book_unlock)).getText().toString();
                if (status.equals(UnlockDialog.vipRequestText)) {
                    return;
                }
                if (status.equals(UnlockDialog.vipErrorText)) {
                    UnlockDialog.this.checkUnlockStatus();
                } else if (DownloadTracker.getInstance().isPending()) {
                    DownloadTracker.getInstance().resume();
                } else {
                    // Reached only when the button shows neither state text and no download is
                    // pending; a null config, or one with an empty ad code, leaves the button
                    // untouched.
                    RewardAdManager.getInstance().requestRewardAdDefault("5", null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) {
                                return;
                            }
                            UnlockDialog.this.playAdAndUnlock(postConfig);
                        }
                    });
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(clickListener);
    }

    public UnlockDialog setListener(UnlockListener listener) {
        this.listener = listener;
        return this;
    }

    public UnlockDialog setBookInfo(String bookId, String title, String bookCover) {
        this.bookId = bookId;
        // Must follow the bookId assignment, since the status query sends this.bookId; registering
        // the listener before this call lets a book that is already unlocked reach onUnlocked.
        checkUnlockStatus();
        // cover keeps a 112:153 aspect ratio
        int coverHeight = (DisplayUtils.getInstance().dp2px(112.0F) * 153) / 112;
        ImageView cover = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dp2px(4.0F)));
        }
        cover.getLayoutParams().height = coverHeight;
        ((TextView) findViewById(R.id.dialog_book_title)).setText(title);
        ImageLoader.getInstance().load(cover, bookCover);
        return this;
    }

    public UnlockDialog setUnlockText(String status) {
        TextView unlockBtn = findViewById(R.id.dialog_book_unlock);
        // Null or empty leaves the button text as it is; any other text is parsed as HTML, so
        // markup in the strings is rendered.
        if (!TextUtils.isEmpty(status)) {
            unlockBtn.setText(Html.fromHtml(status));
        }
        return this;
    }

    public final void checkUnlockStatus() {
        // Showing the request text first makes further taps on the button ignored until this query
        // answers.
        setUnlockText(vipRequestText);
        DeviceInfo.getInstance().checkLockerStatus(this.bookId, "1", new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // A success that arrives after the dialog was closed is dropped, while errors
                // update the button either way.
                if (UnlockDialog.this.isShowing()) {
                    if (data != null && (data instanceof CartoonLockerStatus)) {
                        CartoonLockerStatus lockerStatus = (CartoonLockerStatus) data;
                        // A num code of "1" means unlocked; any other status shows the video
                        // progress instead.
                        if ("1".equals(lockerStatus.getNumCode())) {
                            UnlockDialog.this.dismiss();
                            if (UnlockDialog.this.listener != null) {
                                UnlockDialog.this.listener.onUnlocked();
                                return;
                            }
                            return;
                        }
                        UnlockDialog.this.showLookVideoText(lockerStatus);
                        return;
                    }
                    UnlockDialog.this.setUnlockText(UnlockDialog.vipErrorText);
                }
            }

            @Override
            public void onError(int code, String messages) {
                UnlockDialog.this.setUnlockText(UnlockDialog.vipErrorText);
            }
        });
    }

    public final void playAdAndUnlock(PostConfig postConfig) {
        // Both outcomes of the unlock call re-query the status, so the button text is settled by a
        // fresh status query rather than by the unlock reply.
        setUnlockText(vipRequestText);
        DeviceInfo.getInstance().unlockBook(this.bookId, "1", new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                UnlockDialog.this.checkUnlockStatus();
            }

            @Override
            public void onError(int code, String messages) {
                UnlockDialog.this.checkUnlockStatus();
            }
        });
    }

    public final void showLookVideoText(CartoonLockerStatus status) {
        // The configured count is passed twice and the current count once, in the order the format
        // string expects.
        // The format is a hidden text that may be missing; then the button keeps its current text.
        String format = AdStrings.getInstance().getStrings().getLook_video_format();
        setUnlockText(format == null ? null : String.format(format, status.getConfigNum(), status.getNum(), status.getConfigNum()));
    }

    /**
     * Called only after the status query reports the book unlocked, once the dialog has been
     * dismissed.
     */
    public interface UnlockListener {
        void onUnlocked();
    }
}
