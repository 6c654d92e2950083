/*
 * A text view whose background is rebuilt from three fields each time one of its setters runs. It
 * draws a rounded rectangle in the selected colour while pressed or selected, and in the plain
 * colour otherwise. Until a setter is called, the view keeps whatever background it had.
 */
package com.bririlin.browser.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label on a rounded solid background, with its own colour while pressed or selected.
 */
public class ShapeTextView extends TextView {

    /**
     * Packed ARGB colours; a field never set stays 0, which draws fully transparent.
     */
    public int backGroundColor;
    public int backGroundSelectedColor;
    /**
     * Corner radius in pixels, shared by all three state shapes.
     */
    public float radius;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        this.backGroundColor = color;
        updateBackground();
    }

    public void setBackGroundSelectedColor(int color) {
        this.backGroundSelectedColor = color;
        updateBackground();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        updateBackground();
    }

    public void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // States are matched in the order they are added. The empty-state entry must therefore
        // come last, or it would match every state and hide the pressed and selected looks.
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(backGroundSelectedColor));
        drawable.addState(new int[]{android.R.attr.state_selected}, shape(backGroundSelectedColor));
        drawable.addState(new int[]{}, shape(backGroundColor));
        setBackground(drawable);
    }

    /**
     * Builds a new drawable on each call, reading the radius as it is at that moment.
     */
    public GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
