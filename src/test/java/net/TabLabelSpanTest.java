/*
 * Verifies TabLabelSpan's measuring and drawing through a Canvas subclass that records the rounded
 * rectangle, the text, the x position and the paint colors it receives, then checks them against
 * the span's arguments.
 */
package net;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.index.span.TabLabelSpan;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabLabelSpanTest {

    @Test
    public void drawsTheLabelOnARoundedBackground() {
        // One-element arrays let the anonymous Canvas write back values that the test reads
        // afterwards.
        final RectF[] box = new RectF[1];
        final String[] text = new String[1];
        final float[] at = new float[1];
        final int[] colors = new int[2];
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                box[0] = new RectF(rect);
                colors[0] = paint.getColor();
            }

            @Override
            public void drawText(CharSequence t, int start, int end, float x, float y, Paint paint) {
                text[0] = t.subSequence(start, end).toString();
                at[0] = x;
                colors[1] = paint.getColor();
            }
        };
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.BLACK);
        // The assertions show 6 as the padding on each side (width +12, text x 10 + 6 = 16), white
        // as the text color and red as the background.
        TabLabelSpan span = new TabLabelSpan(6, Color.WHITE, Color.RED);
        String label = "a 新 b";

        // The range 2 to 3 covers only "新", so the spaces and Latin letters around it are not
        // measured.
        int size = span.getSize(paint, label, 2, 3, null);
        span.draw(canvas, label, 2, 3, 10, 0, 30, 40, paint);

        // Worked value: size = (int) (width of "新" at text size 20 + 12).
        assertEquals((int) (paint.measureText(label, 2, 3) + 12), size);
        // The box starts at x = 10, so its right edge is 10 + size.
        assertEquals(10f + size, box[0].right, 0.01);
        assertEquals(Color.RED, colors[0]);
        assertEquals("新", text[0]);
        assertEquals(16f, at[0], 0.01);
        assertEquals(Color.WHITE, colors[1]);
    }
}
