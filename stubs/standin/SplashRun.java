// Shared machinery of the ad SDK stand-ins (part of no SDK): one splash showing. Its plain view
// reports show once it is on screen, then ends by itself after DURATION_MS (time over) or at once
// on its skip control; a tap on the view is a click.
package standin;

import android.content.Context;
import android.view.View;

public abstract class SplashRun {

    public static final long DURATION_MS = 3000;

    private AdView view;
    private boolean ended;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (!ended) {
                ended = true;
                onTimeOver();
            }
        }
    };

    /** The splash view (made once); showing starts when it is attached to a window. */
    public AdView view(Context context, int color, String label) {
        if (view == null) {
            view = new AdView(context, color, label);
            view.addControl("Skip", new Runnable() {
                @Override
                public void run() {
                    if (!ended) {
                        ended = true;
                        Ui.cancel(timeOver);
                        onSkip();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ended) {
                        SplashRun.this.onClick();
                    }
                }
            });
            view.setOnShown(new Runnable() {
                @Override
                public void run() {
                    onShow();
                    Ui.postDelayed(timeOver, DURATION_MS);
                }
            });
        }
        return view;
    }

    protected abstract void onShow();

    protected abstract void onClick();

    protected abstract void onSkip();

    protected abstract void onTimeOver();
}
