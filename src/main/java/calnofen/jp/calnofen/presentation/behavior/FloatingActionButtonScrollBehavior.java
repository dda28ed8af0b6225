/*
 * Turns nested vertical scrolling in the coordinator into hide and show signals. The behavior
 * keeps one flag of the last state it reported, so the listener hears only changes and not every
 * scroll step. The listener then decides whether to call setVisible, which animates the view that
 * onNestedScroll last saw.
 */
package calnofen.jp.calnofen.presentation.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports nested vertical scrolls of the coordinator's content to its listener: hidden on scroll
 * down, shown on scroll up. setVisible slides the button out of the screen and back.
 */
public class FloatingActionButtonScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public interface ScrollListener {
        void onScrollChanged(boolean isHidden);
    }

    private ScrollListener scrollListener;
    private View child;
    private boolean hidden;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        // Only vertical scrolls are claimed, so onNestedScroll is called for vertical movement
        // only.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The child is saved so that setVisible has a view to move. Until the first scroll it
        // stays null, and setVisible does nothing.
        this.child = child;
        // A dyConsumed of zero changes nothing. Repeated steps in one direction report only once,
        // because the flag already matches.
        if (dyConsumed > 0 && !hidden) {
            report(true);
        } else if (dyConsumed < 0 && hidden) {
            report(false);
        }
    }

    private void report(boolean isHidden) {
        hidden = isHidden;
        if (scrollListener != null) {
            scrollListener.onScrollChanged(isHidden);
        }
    }

    /**
     * This only animates the view; it does not update the hidden flag, so the next report still
     * depends on scroll direction alone.
     */
    public void setVisible(boolean visible) {
        if (child == null) {
            return;
        }
        int offset = 0;
        if (!visible) {
            // For example, a height of 56 plus a bottom margin of 16 moves the view 72 px down,
            // just past its bottom edge. The cast requires the child to have margin layout params.
            offset = child.getHeight() + ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;
        }
        child.animate().translationY(offset);
    }
}
