// Shared machinery of the ad SDK stand-ins (part of no SDK): the plain ad view every stand-in ad
// shows, one solid colour per network with a label, and an optional close/skip control. It holds
// no creative and fetches nothing.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public static final int PANGLE = 0xFF2E7D32;
    public static final int KUAISHOU = 0xFFEF6C00;
    public static final int TENCENT = 0xFF1565C0;
    public static final int TOPON = 0xFF6A1B9A;
    public static final int NATIVE = 0xFF00838F;

    /** Tag of the close/skip control, for whoever drives the view (a test or a screen reader). */
    public static final String CONTROL_TAG = "standin_ad_control";

    private Runnable onShown;
    private boolean shown;

    public AdView(Context context, int color, String label) {
        super(context);
        setBackgroundColor(color);
        setMinimumHeight(dp(90));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Adds the close/skip control at the top right; a click on it runs the action. */
    public TextView addControl(String text, final Runnable action) {
        TextView control = new TextView(getContext());
        control.setText(text);
        control.setTag(CONTROL_TAG);
        control.setTextColor(Color.BLACK);
        control.setBackgroundColor(Color.WHITE);
        control.setPadding(dp(10), dp(4), dp(10), dp(4));
        control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(dp(12), dp(12), dp(12), dp(12));
        addView(control, lp);
        return control;
    }

    /** Runs once, the first time the view is attached to a window (the ad's exposure). */
    public void setOnShown(Runnable onShown) {
        this.onShown = onShown;
        if (isAttachedToWindow()) {
            fireShown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fireShown();
    }

    private void fireShown() {
        if (!shown && onShown != null) {
            shown = true;
            onShown.run();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
