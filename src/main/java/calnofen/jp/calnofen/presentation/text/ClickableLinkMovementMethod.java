/*
 * Handles touches on LinkSpan spans in a TextView and tells a tap from a long press. A touch down
 * finds the span under the finger, marks it pressed and selected, and schedules a check after 500
 * ms. If the static pressed flag is still set and the span is still held, the long press fires and
 * the span is released, so the later touch up does nothing. Moving off the span cancels it,
 * lifting fires a click, and any other action resets it. LinkSpan clears the static flag 500 ms
 * after each click or long click.
 */
package calnofen.jp.calnofen.presentation.text;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

    // Link that is currently pressed.
    private LinkSpan pressedSpan;
    // True while a span is pressed
    public static boolean pressed = false;

    @Override
    public boolean onTouchEvent(final TextView textView, final Spannable spannable, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The span is looked up again on each down, replacing any span from an earlier touch.
            pressedSpan = findSpan(textView, spannable, event);

            if (pressedSpan != null) {
                // Set Pressed the span in question
                pressedSpan.setPressed(true);
                pressed = true;

                // Handler() binds to the calling thread's looper, so the check runs on the thread
                // that delivered the touch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the span is still pressed, then is a long
                        // press and the user is still touching it
                        if (pressed && pressedSpan != null) {
                            // Do the vibration if possible
                            if (textView.isHapticFeedbackEnabled()){
                                textView.setHapticFeedbackEnabled(true);
                            }
                            textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            // Long press
                            pressedSpan.onLongClick(textView);

                            pressedSpan.setPressed(false);
                            pressedSpan = null;
                            Selection.removeSelection(spannable);
                        }
                    }
                }, 500);

                // Change selection
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Change the action if the user moves away from the view
            LinkSpan currentSpan = findSpan(textView, spannable, event);
            // A move that stays inside the same span keeps the press. Leaving it clears both the
            // span and the shared flag, so the pending long-press check does nothing.
            if (pressedSpan != null && currentSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                pressed = false;
                Selection.removeSelection(spannable);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                // The click fires here. The shared flag stays set until LinkSpan clears it 500 ms
                // later, but the pending check sees no span and skips the long press.
                pressedSpan.onClick(textView);
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Other actions, such as cancel, release a pressed span and pass the event on to
            // LinkMovementMethod.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                pressed = false;
                super.onTouchEvent(textView, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every touch is reported as handled, including touches outside any span.
        return true;
    }

    // getSpans propio para obtener el span exacto en el que se hay tocado.
    private LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns the touch point into a character offset. Padding is removed and scroll is added to
        // reach layout coordinates, then the line and the offset within it are looked up.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Get the link that has been touched
        LinkSpan[] link = buffer.getSpans(off, off, LinkSpan.class);
        // When spans overlap at that offset, the first one returned wins; null means there is no
        // link there.
        return link.length > 0 ? link[0] : null;
    }

    private static ClickableLinkMovementMethod instance;

    /**
     * One lazily created instance is shared by every caller, so pressedSpan follows a single touch
     * across all views that use it.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }
}
