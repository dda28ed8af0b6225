/*
 * Button that shows its text as written rather than in all caps and ignores taps for one second
 * after a click. It remembers the listener it is given, removes it after each click and puts it
 * back from a delayed task on the current thread's looper.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SingleClickButton extends AppCompatButton {

    private OnClickListener clickListener;

    public SingleClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAllCaps(false);
    }

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    public SingleClickButton(Context context) {
        super(context);
        setAllCaps(false);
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
        // The local copy is needed because clearing the listener below also nulls clickListener
        // through the override; a tap within that second then finds null and schedules nothing.
        final OnClickListener listener = clickListener;
        if (listener != null) {
            setOnClickListener(null);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    SingleClickButton.this.setOnClickListener(listener);
                }
            }, 1000);
        }
        return result;
    }
}
