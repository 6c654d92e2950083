/*
 * Draws a rounded track, a fill up to progress, and a circle at the end of the fill.
 * animateProgress moves progress from its current value to the target with a ValueAnimator and
 * redraws on every frame. Starting a new animation, or detaching the view, cancels the running
 * one.
 */
package com.bririlin.browser.books.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.coefficient.whoever.ampere.R;

/**
 * A progress bar with a bubble at its end; the fill moves to a new ratio (0..1) over a duration.
 */
public class BubbleProgressView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    /**
     * Current fill ratio from 0 to 1, changed only by the animator.
     */
    public float progress;
    public ValueAnimator animator;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.book_track));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.book_accent));
    }

    public void animateProgress(float ratio, long durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, so a new target continues from where the bar is. The
        // target is clamped: for example, 1.4 becomes 1 and -0.2 becomes 0.
        animator = ValueAnimator.ofFloat(progress, Math.max(0f, Math.min(1f, ratio)));
        // Negative durations become 0.
        animator.setDuration(Math.max(0L, durationMs));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is inset by the bubble radius at both ends so the circle stays inside the view.
        // Example: height 30 and width 300 give radius 15 and a bar 10 high, from y 10 to 20 and x
        // 15 to 285.
        float radius = getHeight() / 2f;
        float barHeight = getHeight() / 3f;
        float top = (getHeight() - barHeight) / 2f;
        rect.set(radius, top, getWidth() - radius, top + barHeight);
        canvas.drawRoundRect(rect, barHeight / 2f, barHeight / 2f, trackPaint);
        // With that example, progress 0.5 gives end = 15 + 270 * 0.5 = 150.
        float end = radius + (getWidth() - 2 * radius) * progress;
        rect.right = end;
        canvas.drawRoundRect(rect, barHeight / 2f, barHeight / 2f, fillPaint);
        canvas.drawCircle(end, getHeight() / 2f, radius, fillPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
