/*
 * A dialog showing how far a reward-based unlock has progressed, with a bubble progress bar,
 * percent done, percent left and an optional coin line. refreshProgress is the one place that
 * renders a progress value: it dismisses on an empty value, dismisses and fires the finish
 * listener at 1 or more, and otherwise updates every view. The confirm button either surfaces a
 * pending download or requests a reward ad, then refetches progress from the server and feeds it
 * back into refreshProgress.
 */
package book.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ad.manager.AdStrings;
import ad.manager.RewardAdManager;
import app.base.BaseDialog;
import app.config.DisplayUtils;
import app.config.StringUtils;
import app.config.ToastUtils;
import app.net.callback.ApiCallback;
import app.data.device.DeviceInfo;
import app.reader.core.reward.download.DownloadTracker;
import rx.functions.Action1;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.books.entity.DeblockingProgress;
import com.bririlin.browser.books.entity.RecommendBook;
import com.bririlin.browser.books.view.BubbleProgressView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ProgressDialog extends BaseDialog {

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * View references are looked up lazily on first refresh and cached here.
     */
    public BubbleProgressView mProgressBar;
    public TextView progressText;
    public TextView surplusText;
    public TextView coinText;
    public FinishListener finishListener;

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_position);
        // Width spans the screen minus a 48 dp margin, and outside taps don't close it.
        setWidthWithMargin(Gravity.CENTER, DisplayUtils.getInstance().dpToPx(48));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also closes the loading indicator the confirm flow may have opened, so it cannot outlive
        // this dialog.
        dismissLoadingDialog();
    }

    @Override
    public void initViews() {
        TextView confirmTextView = findViewById(R.id.dialog_submit);
        confirmTextView.setText(AdStrings.getInstance().getStrings().getLocker_continue());
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending download takes priority over starting a new ad.
                if (DownloadTracker.getInstance().hasPending()) {
                    DownloadTracker.getInstance().showPending();
                } else {
                    String adCode = "7";
                    RewardAdManager.getInstance().requestRewardAdForScene(adCode, 3, null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            // Progress is reloaded only when the ad request yields a config with a
                            // non-empty ad code.
                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                showLoading(AdStrings.getInstance().getStrings().getText_loading());
                                DeviceInfo.getInstance().loadDeblockingProgress(new ApiCallback() {
                                    @Override
                                    public void onError(int code, String msg) {
                                        dismissLoadingDialog();
                                        ToastUtils.show(msg);
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        dismissLoadingDialog();
                                        // If the dialog was closed while the request ran, the
                                        // result is dropped, so a late response cannot update a
                                        // closed dialog or fire the finish listener.
                                        if (!isShowing()) {
                                            return;
                                        }
                                        if (data != null && data instanceof DeblockingProgress) {
                                            DeblockingProgress progress = (DeblockingProgress) data;
                                            refreshProgress(progress.getProgress(), progress.getCoin());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    public ProgressDialog setFinishListener(FinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String progress, String coin) {
        // Shows first, then renders; an empty or finished value makes refreshProgress close it
        // again at once.
        show();
        refreshProgress(progress, coin);
    }

    public static void refreshProgress(ProgressDialog dialog, String progress, String coin) {
        dialog.refreshProgress(progress, coin);
    }

    public final void refreshProgress(String progress, String coin) {
        if (!TextUtils.isEmpty(progress)) {
            // Values are fractions, and parseDouble falls back to 0 for unparseable text, so only
            // a value of 1.0 or more, such as "1" or "1.00", counts as complete.
            if (StringUtils.getInstance().parseDouble(progress, 0.0d) >= 1.0d) {
                //进度完成
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            } else {
                // An empty coin value is treated as zero, which hides the coin line below.
                if (TextUtils.isEmpty(coin)) {
                    coin = "0.00";
                }
                if (coinText == null) {
                    coinText = findViewById(R.id.coin_progress);
                }
                RecommendBook recommendBook = StringUtils.getInstance().getConfig().getWindow_open();
                // The coin line shows only for a positive amount, rounded half-up to two places:
                // "12.345" becomes 12.35 and is shown as the book_progress text followed by
                // 12.35%.
                if (StringUtils.getInstance().parseDouble(coin, 0.0d) > 0) {
                    coinText.setVisibility(View.VISIBLE);
                    double cent = new BigDecimal(coin).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    coinText.setText(AdStrings.getInstance().getStrings().getBook_progress() + cent + "%");
                    // Tips come from the configured recommended book's format filled with its
                    // title when that format is set, otherwise from the generic position tips.
                    if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getTips_format())) {
                        ((TextView) findViewById(R.id.dialog_tips)).setText(StringUtils.getInstance().formatText(String.format(recommendBook.getTips_format(), recommendBook.getTitle())));
                    } else {
                        ((TextView) findViewById(R.id.dialog_tips)).setText(StringUtils.getInstance().formatText(AdStrings.getInstance().getStrings().getPosition_tips()));
                    }
                } else {
                    // Hidden and cleared so a previous amount can't show through later.
                    coinText.setVisibility(View.GONE);
                    coinText.setText("");
                    if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getTips_format())) {
                        ((TextView) findViewById(R.id.dialog_tips)).setText(StringUtils.getInstance().formatText(String.format(recommendBook.getTips_format(), recommendBook.getTitle())));
                    } else {
                        ((TextView) findViewById(R.id.dialog_tips)).setText(StringUtils.getInstance().formatText(AdStrings.getInstance().getStrings().getPosition_tips()));
                    }
                }
            }

            if (mProgressBar == null) {
                mProgressBar = findViewById(R.id.pb_progress);
            }
            if (progressText == null) {
                progressText = findViewById(R.id.tv_progress);
            }
            if (surplusText == null) {
                surplusText = findViewById(R.id.surplus_progress);
            }

            // The fraction becomes a two-place percent and its complement: "0.4567" gives 45.67%
            // done and 54.33 left; "0.995" gives 99.5, whose remainder formats as ".50" under #.00
            // and is padded to "0.50".
            float chapterProgress = Float.valueOf(progress.trim());
            //当前进度保留两位小数
            float percent = new BigDecimal(chapterProgress * 100).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String average = decimalFormat.format(100 - percent);
            //补全小数点前的0
            if (average.startsWith(".")) {
                average = "0" + average;
            }
            progressText.setText(percent + "%");
            //剩余进度
            surplusText.setText(StringUtils.getInstance().formatText(AdStrings.format(AdStrings.getInstance().getStrings().getPosition_progress(), average + "%")));
            //进度条动画，默认1s
            String second = StringUtils.getInstance().getConfig().getProgress_finish();
            // Seconds from config times 1000: "1.5" gives 1500 ms, and unparseable text falls back
            // to 1 s.
            long duration = (long) (1000 * StringUtils.getInstance().parseDouble(second, 1.0f));
            mProgressBar.animateProgress(chapterProgress, duration);
        } else {
            // An empty progress value closes the dialog without calling the finish listener.
            dismiss();
        }
    }


    public interface FinishListener {
        void onFinish();
    }

}
