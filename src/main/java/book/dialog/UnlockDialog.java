/*
 * A dialog that unlocks a whole book by watching reward ads. bindBook stores the book id and
 * starts a lock-status check. The unlock button's text doubles as state: it shows a requesting
 * text during a call, an error text after a failure, and otherwise the videos-watched count.
 * Tapping unlock requests an ad, posts the unlock with it and rechecks status on either outcome,
 * and a status of "1" closes the dialog and notifies the listener.
 */
package book.dialog;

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
import app.base.BaseDialog;
import app.config.DisplayUtils;
import app.config.ImageLoader;
import app.config.StringUtils;
import app.device.RoundOutlineProvider;
import app.net.callback.ApiCallback;
import app.data.device.DeviceInfo;
import app.reader.core.reward.download.DownloadTracker;
import rx.functions.Action1;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.cartoons.entity.CartoonLockerStatus;

public class UnlockDialog extends BaseDialog {

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    public UnlockListener unlockListener;
    public String bookId;

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_unlock_layout);
        setFullWidth(Gravity.CENTER);
        // Fills the width less a 90 dp margin; with both cancel paths turned off below, the close
        // button and an unlock are what end it.
        StringUtils.getInstance().setDialogMargin(this, DisplayUtils.getInstance().dpToPx(90));
        //设置不点击返回键退出
        setCancelable(false);
        //设置不点击空白区域退出
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dpToPx(10)));
        }

        TextView unlockView = findViewById(R.id.dialog_chapter);
        unlockView.setText( AdStrings.getInstance().getStrings().getBook_all());

        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;

                    case R.id.dialog_book_unlock:
                        //获取文本
                        TextView textView = findViewById(R.id.dialog_book_unlock);
                        // The button's text tells the state: taps are ignored while a request
                        // runs, and the status check is retried after an error.
                        String text = textView.getText().toString();
                        if (text.equals(vipRequestText)) {
                            return;
                        } else if (text.equals(vipErrorText)) {
                            loadUnlockStatus();
                            return;
                        }

                        // A pending download is shown instead of starting an ad.
                        if (DownloadTracker.getInstance().hasPending()) {
                            DownloadTracker.getInstance().showPending();
                        } else {
                            String adCode = "3";
                            RewardAdManager.getInstance().requestRewardAdDefault(adCode, null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    // The unlock is posted only when the ad request yields a
                                    // config with a non-empty ad code.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        unlockWithAd(postConfig);
                                    }

                                }
                            });
                        }
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(mClickListener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(mClickListener);
    }

    public UnlockDialog setListener(UnlockListener listener) {
        this.unlockListener = listener;
        return this;
    }

    /**
     * The book id is set before loadUnlockStatus, which sends it with the status check.
     */
    public UnlockDialog bindBook(String bookId, String bookTitle, String cover) {
        this.bookId = bookId;
        loadUnlockStatus();


        int coverWidth = DisplayUtils.getInstance().dpToPx(112);
        // The cover keeps a 112:153 ratio; multiplying first keeps integer precision.
        int coverHeight = 153 * coverWidth / 112;

        ImageView mBookCoverView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBookCoverView.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.getInstance().dpToPx(4)));
        }
        mBookCoverView.getLayoutParams().height = coverHeight;

        TextView titleView = findViewById(R.id.dialog_book_title);
        titleView.setText(bookTitle);
        ImageLoader.getInstance().load(mBookCoverView, cover);
        return this;
    }

    /**
     * Read once when the class loads, so later changes to AdStrings are not picked up. The click
     * handler compares the button's rendered text with these, which matches only when they contain
     * no HTML markup.
     */
    public static String vipRequestText = AdStrings.getInstance().getStrings().getVip_requst();
    public static String vipErrorText = AdStrings.getInstance().getStrings().getVip_error();

    public UnlockDialog setUnlockText(String remind) {
        TextView stateView = findViewById(R.id.dialog_book_unlock);
        // Empty text leaves the button unchanged; any other text is parsed as HTML.
        if (!TextUtils.isEmpty(remind)) {
            stateView.setText(Html.fromHtml(remind));
        }
        return this;
    }

    public final void loadUnlockStatus() {
        // The requesting text marks a call in flight, so taps are ignored until a result arrives.
        setUnlockText(vipRequestText);
        String locker_id = "2";
        DeviceInfo.getInstance().checkLockerStatus(bookId, locker_id, new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                setUnlockText(vipErrorText);
            }

            @Override
            public void onSuccess(Object data) {
                // A response that arrives while the dialog is not showing is dropped, so a check
                // started by bindBook before show leaves the button on the requesting text.
                if (!isShowing()) {
                    return;
                }
                if (data != null && data instanceof CartoonLockerStatus) {
                    CartoonLockerStatus status = (CartoonLockerStatus) data;
                    //1.已解锁
                    if ("1".equals(status.getNumCode())) {
                        // Code "1" means unlocked: the dialog closes first, then the listener is
                        // told.
                        dismiss();
                        if (unlockListener != null) {
                            unlockListener.onUnlocked();
                        }
                    } else {
                        showLookVideoText(status);
                    }
                } else {
                    // Any data other than a lock status counts as a failure and offers a retry.
                    setUnlockText(vipErrorText);
                }
            }
        });
    }

    public static void reloadStatus(UnlockDialog dialog) {
        dialog.loadUnlockStatus();
    }

    public static UnlockListener getUnlockListener(UnlockDialog dialog) {
        return dialog.unlockListener;
    }

    public final void unlockWithAd(final PostConfig postConfig) {
        setUnlockText(vipRequestText);
        String locker_id = "2";
        // On success or failure the status is rechecked, so the server's lock state decides what
        // is shown next.
        DeviceInfo.getInstance().unlockBook(bookId, locker_id, new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                loadUnlockStatus();
            }

            @Override
            public void onSuccess(Object data) {
                loadUnlockStatus();
            }
        });
    }

    public static void handleAdConfig(UnlockDialog dialog, PostConfig postConfig) {
        dialog.unlockWithAd(postConfig);
    }

    public final void showLookVideoText(CartoonLockerStatus status) {
        // The look-video format gets the required count, the current count, and the required count
        // again.
        setUnlockText(AdStrings.format(AdStrings.getInstance().getStrings().getLook_video_format(), status.getConfigNum(), status.getNum(), status.getConfigNum()));
    }

    public static void showLockStatus(UnlockDialog dialog, CartoonLockerStatus status) {
        dialog.showLookVideoText(status);
    }

    public interface UnlockListener {
        void onUnlocked();
    }
}
