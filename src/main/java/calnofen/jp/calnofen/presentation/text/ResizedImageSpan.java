/*
 * Draws an image inline with text, shrunk to 90% of its bounds, without changing the text's line
 * height. getSize scales the drawable's bounds once and reports the width, and draw shifts the
 * canvas to place the image. Both get the drawable through getCachedDrawable, which holds it only
 * weakly and reloads it after it was collected.
 */
package calnofen.jp.calnofen.presentation.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Improved ImageSpan. Can draw in the middle of text line and auto resize.
 */
public class ResizedImageSpan extends ImageSpan {

    /**
     * Weak, so the drawable can be garbage collected; getCachedDrawable reloads it on demand.
     */
    private WeakReference<Drawable> drawableRef;
    /**
     * Zero means not yet computed. The first getSize call sets it and later calls reuse it, so a
     * reloaded drawable gets the same size.
     */
    private int scaledWidth  = 0;
    private int scaledHeight = 0;

    public ResizedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = getCachedDrawable();
        Rect rect = b.getBounds();

        // Copying the paint's metrics keeps the line height equal to the text's instead of growing
        // to fit the image.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent  = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top     = pfm.top;
            fm.bottom  = pfm.bottom;
        }
        // Example: bounds right 100 and bottom 50 give 90 by 45; the int cast truncates any
        // fraction.
        if (this.scaledWidth == 0) {
            this.scaledWidth = (int)(rect.right * 0.9);
        }
        if (this.scaledHeight == 0) {
            this.scaledHeight = (int)(rect.bottom * 0.9);
        }
        rect.right = this.scaledWidth;
        rect.bottom = this.scaledHeight;
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();

        // Saving and restoring keeps the translation from affecting later drawing on the canvas.
        canvas.save();
        int transY;
        // Centers the intrinsic image height against the text height, aligns it to the line bottom
        // relative to the scaled bounds, then subtracts a fixed 10 px.
        transY = b.getIntrinsicHeight()
                - (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
        transY = (transY / 2) + 0 + (bottom - b.getBounds().bottom);
        transY = transY - 10;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = this.drawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            this.drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
