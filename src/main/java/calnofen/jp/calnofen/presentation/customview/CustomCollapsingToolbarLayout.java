/*
 * Collapsing toolbar layout that can hand an offset-change listener to its parent app bar. The
 * setter only stores the listener. It is registered when the view is attached to a window, and
 * only if the direct parent is an AppBarLayout, so it must be set before attachment to take
 * effect.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;
import android.view.ViewParent;

public class CustomCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private static final String TAG = CustomCollapsingToolbarLayout.class.getSimpleName();

    private AppBarLayout.OnOffsetChangedListener offsetChangeListener;

    public CustomCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            if (offsetChangeListener != null) {
                ((AppBarLayout) parent).addOnOffsetChangedListener(offsetChangeListener);
            }
        }
    }

    /**
     * This only stores the listener; it reaches the app bar on the next attach.
     */
    public void setOnOffsetChangeListener(AppBarLayout.OnOffsetChangedListener listener) {
        this.offsetChangeListener = listener;
    }
}
