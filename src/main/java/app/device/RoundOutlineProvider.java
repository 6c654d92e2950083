package app.device;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a view's corners by the given radius in pixels (set clipToOutline to clip content).
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    public final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Uses the view's current size, so the rounded rect always covers the whole view.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
