/*
 * Image button with no background that ignores taps for one second after a click. The listener is
 * stored when set, removed after each click and restored from a task posted with a 1000 ms delay
 * on the current thread's looper.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

public class SingleClickImageButton extends AppCompatImageButton {
    private OnClickListener clickListener;

    public SingleClickImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the default button background so only the image shows.
        setBackground(null);
    }

    public SingleClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public SingleClickImageButton(Context context) {
        super(context);
        setBackground(null);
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
        final OnClickListener listener = clickListener;
        if (listener != null) {
            // This goes through the override, so the field is null until restored and a repeat tap
            // schedules nothing.
            setOnClickListener(null);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    SingleClickImageButton.this.setOnClickListener(listener);
                }
            }, 1000);
        }
        return result;
    }
}
