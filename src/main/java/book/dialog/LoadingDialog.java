/*
 * A loading dialog whose image spins endlessly while it is visible: the animator built in
 * initViews starts on every show and is cancelled on every dismiss. Message and name texts can be
 * set before or after showing, and showForDuration adds an optional timed auto-dismiss.
 */
package book.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.coefficient.whoever.ampere.R;

public class LoadingDialog extends BaseDialog {

    public ObjectAnimator rotateAnimator;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_loading);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void initViews() {
        ImageView mLoadingView = findViewById(R.id.progressBar);
        // One full turn every 1800 ms at constant speed, repeating until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(mLoadingView, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(1800);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setMessage(String msg) {
        TextView mTextView = findViewById(R.id.dialog_message);
        mTextView.setText(msg);
    }

    public void showMessage(String msg) {
        setMessage(msg);
        show();
    }

    public void setName(String name) {
        TextView mTextView = findViewById(R.id.dialog_name);
        mTextView.setText(name);
    }

    @Override
    public void show() {
        super.show();
        // The animator is only assigned in initViews, so before that runs, showing just skips the
        // spin.
        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    public void showForDuration(long duration) {
        show();
        // A duration of zero or less shows the dialog with no auto-dismiss; otherwise a Handler on
        // the calling thread's looper dismisses it later, and the isShowing check skips that if it
        // was already closed.
        if (duration > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LoadingDialog.this.isShowing()) {
                        LoadingDialog.this.dismiss();
                    }
                }
            }, duration);
        }
    }
}
