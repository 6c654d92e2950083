/*
 * Replaces a run of text with a rounded badge whose corner radius also serves as horizontal
 * padding. getSize measures the text and stores the padded width in the width field. draw then
 * fills a rounded rectangle of that width between the font's ascent and descent, and paints the
 * text inset by one radius. draw therefore depends on getSize having run first for the same text.
 */
package app.index.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TabLabelSpan extends ReplacementSpan {
    public int radius;
    public int color = 0;
    public int backgroundColor;
    public int width;

    public TabLabelSpan(int radius, int textColor, int backgroundColor) {
        this.radius = radius;
        this.color = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);//抗锯齿
        RectF rectF = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(color != 0 ? color : oldColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40.6 px with radius 8 gives (int) 56.6 = 56, leaving about 8 px
        // on each side of the label.
        width = (int) (paint.measureText(text, start, end) + 2 * radius);
        return width;
    }
}
