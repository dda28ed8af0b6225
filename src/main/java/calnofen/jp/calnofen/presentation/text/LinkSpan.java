/*
 * Draws and handles one clickable piece of text described by a LinkTextItem.
 * ClickableLinkMovementMethod calls onClick, onLongClick and setPressed. Each click notifies the
 * item's listener with its text and clears the movement method's shared pressed flag 500 ms later.
 * updateDrawState paints the span's size, typeface, underline, color and pressed background.
 */
package calnofen.jp.calnofen.presentation.text;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkSpan extends ClickableSpan {
    public boolean pressed = false;

    // Link item
    private final LinkTextItem item;
    // Text view that contains that link
    private final TextView textView;

    public LinkSpan(LinkTextItem item, TextView textView) {
        this.item = item;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (item.getOnLinkClickListener() != null) {
            item.getOnLinkClickListener().onLinkClick(item.getText());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClickableLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    public void onLongClick(View v) {
        if (item.getOnLinkLongClickListener() != null) {
            item.getOnLinkLongClickListener().onLinkLongClick(item.getText());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClickableLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Keeps the red, green and blue of the color and scales only its alpha. Example: alpha 255
     * with factor 0.2 gives round(51.0) = 51.
     */
    public int withAlpha(int color, float alphaFactor) {
        return Color.argb(Math.round(Color.alpha(color) * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // After the default link styling, the text size becomes the larger of the item size times
        // density and the view's size. An item left at -1 therefore always gets the view's size.
        // Example: item 14 at density 2 gives 28, so a 42 px view keeps 42.
        super.updateDrawState(ds);

        // TextSize
        ds.setTextSize(item.getTextSize() * ds.density > textView.getTextSize() ? item.getTextSize() * ds.density : textView.getTextSize());
        // Typeface
        if (item.getTypeface() != null) {
            ds.setTypeface(item.getTypeface());
        }
        // Underlined
        ds.setUnderlineText(item.isUnderlined());
        // Color
        ds.setColor(item.getColor());
        // Pressed
        ds.bgColor = pressed ? withAlpha(item.getColor(), item.getAlphaFactor()) : 0;
    }

    /**
     * When pressed, the background is drawn in the item color with scaled alpha; otherwise it is
     * 0, which is transparent.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
