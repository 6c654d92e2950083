/*
 * An image view that turns a press into a tap callback. While enabled, it records where the finger
 * went down. On lift it calls the registered listener only if the finger stayed within the system
 * touch slop on both axes. The icon comes either from a URL through ImageLoader or from a drawable
 * resource.
 */
package com.bririlin.browser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import app.config.ImageLoader;

/**
 * The floating activity window (hongbao_view): an image that reports a tap while enabled.
 */
public class ActiveWindowView extends ImageView {

    /**
     * When false, onTouchEvent hands every event to the ImageView defaults and no tap callback
     * fires.
     */
    public boolean enable = true;
    /**
     * Position of the last ACTION_DOWN in view coordinates, compared against the ACTION_UP
     * position.
     */
    public float downX, downY;
    public OnClickEventListener clickEventListener;

    public ActiveWindowView(Context context) {
        this(context, null);
    }

    public ActiveWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(String url) {
        ImageLoader.getInstance().loadImage(this, url);
    }

    public void setIcon(int res) {
        setImageResource(res);
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        this.clickEventListener = listener;
    }

    /**
     * Clears any animation set on the view; the enable flag and the listener are left as they are.
     */
    public void stop() {
        clearAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Slop is in pixels for this display. For example, with a slop of 24, a lift 20 px
            // right of the press still counts and one 30 px away does not.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // A press that moved further than a touch slop is no tap.
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop && clickEventListener != null) {
                clickEventListener.onClickEvent(this, event);
            }
        }
        // Every event is consumed while enabled, so the view keeps getting the rest of the gesture
        // and super never runs its own click handling.
        return true;
    }

    public interface OnClickEventListener {
        void onClickEvent(android.view.View view, MotionEvent e);
    }
}
