/*
 * Base for the app's dialogs. It defaults to a centered animation style and creates a main-thread
 * Handler whenever a layout is set, then calls the subclass's initViews. On dismiss it drops every
 * pending message on that Handler. Helpers resize the window attributes, and a single loading
 * dialog is reused until it is dismissed.
 */
package app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.coefficient.whoever.ampere.R;

import app.config.DisplayUtils;
import book.dialog.LoadingDialog;

public abstract class BaseDialog extends AppCompatDialog {

    /**
     * Created in setContentView and cleared in dismiss, so it is null before a layout is set and
     * stays null after dismissal until setContentView runs again.
     */
    public Handler handler;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public abstract void initViews();

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog loadingDialog;

    /**
     * Drops the reference as well as dismissing, so the next showLoading builds a new
     * LoadingDialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 设置dialog>左右边缘>距离边缘的距离（留白）
     *
     * @param gravity
     */
    public void setWidthWithMargin(int gravity, int padding) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the default display width minus padding, taken once, not per side; for example,
        // a 1080 px display with padding 80 gives 1000 px.
        layoutParams.width = wm.getDefaultDisplay().getWidth() - padding;
        layoutParams.gravity = gravity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // A null token removes every pending callback and message, so posted work cannot run
            // against a dismissed dialog.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 左右除边框全屏
     */
    public void setFullWidth(int gravity) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Spans the full default display width with no margin; height still wraps the content.
        layoutParams.width = wm.getDefaultDisplay().getWidth();
        layoutParams.gravity = gravity;
    }


    public void setCenterByScreen() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Uses the DisplayUtils screen size for both dimensions, so the window covers the screen
        // and is centered.
        layoutParams.width = DisplayUtils.getInstance().getScreenWidth();
        layoutParams.height = DisplayUtils.getInstance().getScreenHeight();

        layoutParams.gravity = Gravity.CENTER;
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            // Created lazily and reused across calls until dismissLoadingDialog clears it.
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showMessage(message);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The handler is created before initViews so that subclasses can post to it while setting
        // up their views.
        handler = new Handler(Looper.getMainLooper());
        initViews();
    }
}
