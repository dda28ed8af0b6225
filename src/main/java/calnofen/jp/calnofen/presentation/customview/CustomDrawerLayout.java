/*
 * Drawer layout whose touch interception tolerates failures: any exception thrown by the standard
 * drawer logic while deciding whether to intercept is caught and discarded.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDrawerLayout extends DrawerLayout {
    private static final String TAG = CustomDrawerLayout.class.getSimpleName();

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        // On an exception, intercepted stays false, so the event passes on to the children instead
        // of being taken by the drawer.
        try {
            intercepted = super.onInterceptTouchEvent(event);
        } catch (Exception ignored) {
        }
        return intercepted;
    }
}
