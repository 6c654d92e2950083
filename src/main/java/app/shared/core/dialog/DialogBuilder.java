/*
 * Builds a message dialog on a fixed layout, with chained setters that each change one view or
 * dialog flag and return the builder; show opens it and returns the dialog. The constructor
 * inflates the layout and wires both buttons at once. The confirm handler reads confirmListener at
 * click time, so a listener set after construction still takes effect.
 */
package app.shared.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.coefficient.whoever.ampere.R;

/**
 * A plain message dialog: title, content, a confirm button and an optional cancel button. Both
 * buttons close it, so the dismiss listener runs whichever way it closes.
 */
public class DialogBuilder {

    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }

    public AppCompatDialog dialog;
    public TextView titleView, contentView, confirmView, cancelView;
    public OnConfirmListener confirmListener;

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder(Context context) {
        dialog = new AppCompatDialog(context);
        // The title feature has to be requested before setContentView to take effect, so this
        // order must stay.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_builder);
        titleView = dialog.findViewById(R.id.dialog_builder_title);
        contentView = dialog.findViewById(R.id.dialog_builder_content);
        confirmView = dialog.findViewById(R.id.dialog_builder_confirm);
        cancelView = dialog.findViewById(R.id.dialog_builder_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The confirm listener runs while the dialog is still showing. The dismiss
                    // follows, so any dismiss listener fires after onConfirm.
                    confirmListener.onConfirm(dialog);
                }
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public DialogBuilder setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public DialogBuilder setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public DialogBuilder setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    /**
     * The size in pixels.
     */
    public DialogBuilder setContentTextSize(int size) {
        // COMPLEX_UNIT_PX takes the value as raw pixels, not sp; 42 gives 42 px whatever the
        // screen density or font scale.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public DialogBuilder setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
        return this;
    }

    public DialogBuilder setContentTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public DialogBuilder setOutsideCancelable(boolean cancelable) {
        // On the platform Dialog, passing true here also makes the dialog cancelable. Calling this
        // after setBackCancelable(false) turns back-cancel on again.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public DialogBuilder setBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DialogBuilder setCancelVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden button takes no space in the layout.
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Also fires when back or an outside touch cancels the dialog, not only after a button
        // click.
        dialog.setOnDismissListener(listener);
        return this;
    }

    public AppCompatDialog show() {
        dialog.show();
        // The dialog is returned so the caller can dismiss it or query it later.
        return dialog;
    }
}
