/*
 * Builds one tab view per page of a ViewPager and keeps the tab styling in step with the pager.
 * The pager's adapter must implement TabViewAdapter, and setViewPager must be called after that
 * adapter is set. Page changes flow from the pager to this strip's listener, which restyles the
 * tabs and then forwards the event to an optional delegate. Tab taps flow the other way, through
 * pager.setCurrentItem.
 */
package calnofen.jp.calnofen.presentation.customview.pagerslidingtabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrollable row of tabs for a ViewPager. The pager's adapter makes the tab views and styles
 * the selected one; a tap on a tab shows its page, and the selected tab is scrolled into the
 * middle.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TabViewAdapter {
        View createTabView(ViewGroup container, int position);

        void onTabSelected(View view);

        void onTabDeselected(View view);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * There is a single delegate; each setOnPageChangeListener call replaces the previous one. It
     * receives the pager's events after the tabs have been restyled.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport keeps the tab container at least as wide as the strip when the tabs
        // are narrow.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * The pager must already have an adapter that implements TabViewAdapter.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });

        // Old tabs are removed first, so calling setViewPager again rebuilds the strip from the
        // current adapter.
        tabsContainer.removeAllViews();
        // The cast throws ClassCastException if the adapter does not implement TabViewAdapter.
        TabViewAdapter adapter = (TabViewAdapter) pager.getAdapter();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each click listener needs its own final copy of the index.
            final int position = i;
            View tab = adapter.createTabView(tabsContainer, position);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resulting page change comes back through onPageSelected, which restyles
                    // the tabs.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // No page event fires for the starting page, so the tabs are styled here directly.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(final int position) {
        TabViewAdapter adapter = (TabViewAdapter) pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Every tab gets one call or the other. A position outside the range therefore leaves
            // every tab deselected.
            if (i == position) {
                adapter.onTabSelected(tabsContainer.getChildAt(i));
            } else {
                adapter.onTabDeselected(tabsContainer.getChildAt(i));
            }
        }
        // The scroll is posted so that it runs after layout. Before layout, the tab's left edge
        // and width may still be zero.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // For example, with a strip 400 wide and a tab at left 500 that is 100 wide,
                    // the target is 500 - 150 = 350, which puts the tab's centre at 550 in the
                    // middle of the view. smoothScrollTo clamps to the scroll range, so the tabs
                    // at either end may not reach the centre.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }
}
