/*
 * Floating action button that ignores taps for one second after a click. Each click runs the
 * listener, then the button drops it and restores it from a delayed task, so a second tap within
 * that time does nothing.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class SingleClickFloatingActionButton extends FloatingActionButton {

    private OnClickListener clickListener;

    public SingleClickFloatingActionButton(Context context) {
        super(context);
    }

    public SingleClickFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleClickFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    // Drops the listener for a second after a click to ignore repeated taps.
    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        // Copied first because setOnClickListener(null) also clears the field.
        final OnClickListener listener = clickListener;
        if (listener != null) {
            setOnClickListener(null);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // A listener set during that second is overwritten here by the one captured at
                    // the click.
                    SingleClickFloatingActionButton.this.setOnClickListener(listener);
                }
            }, 1000);
        }
        return result;
    }
}
