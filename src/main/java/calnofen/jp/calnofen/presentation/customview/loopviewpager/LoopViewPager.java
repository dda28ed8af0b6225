/*
 * Wraps a real adapter so that the pager scrolls endlessly in both directions. The wrapper adds
 * two end pages, and this class translates pager positions to real ones for callers and listeners.
 * An internal page listener, added once at construction, does three jobs: it converts positions,
 * it drops duplicate selections, and it jumps back from an end page when scrolling stops. Outside
 * listeners are kept in a separate list and called from there, so they never see raw pager
 * positions.
 */
package calnofen.jp.calnofen.presentation.customview.loopviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages wrap around. The given adapter is asked for count + 2 pages: page 0 and
 * page count + 1 stand at the ends and jump to the last and the first real page once the pager
 * settles on them. The adapter receives these pager positions; getAdapter, getCurrentItem,
 * setCurrentItem(int) and the page listeners use real positions (0 to count - 1).
 */
public class LoopViewPager extends ViewPager {

    /**
     * This is null when no adapter has been set; every position method then treats the count as
     * zero.
     */
    private LoopAdapter loopAdapter;
    /**
     * This holds the last real position reported to listeners. The value -1 means none yet, so the
     * first selection is always passed on.
     */
    private int selectedPosition = -1;
    /**
     * Outside listeners are stored here instead of on the pager. Each callback loops over a copy,
     * so a listener may remove itself while being called.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = toRealPosition(position);
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                // The jump from an end page to its real page selects the same real page again.
                if (real == selectedPosition) {
                    return;
                }
                selectedPosition = real;
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The raw pager position is read through super, because this class's
                // getCurrentItem returns the real position.
                int position = LoopViewPager.super.getCurrentItem();
                // The jump happens only when the pager is idle, after the swipe has settled. For
                // example, with 3 real pages the pager has 5: page 0 maps to real 2 and jumps to
                // pager 3, while page 4 maps to real 0 and jumps to pager 1.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null
                        && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    // The jump is made without animation, so the same content stays on screen.
                    LoopViewPager.super.setCurrentItem(toRealPosition(position) + 1, false);
                }
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int toRealPosition(int position) {
        // With no adapter, or an empty one, every position maps to 0.
        int count = loopAdapter == null ? 0 : loopAdapter.adapter.getCount();
        if (count == 0) {
            return 0;
        }
        // Java's remainder keeps the sign of the dividend, so the result can be negative. For
        // example, with count 3, position 0 gives -1 % 3 = -1, which becomes 2.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A new adapter resets the selection, so the first page of the new data is reported even
        // if it has the same index as before.
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        selectedPosition = -1;
        super.setAdapter(loopAdapter);
        // The pager starts on pager position 1, which is the first real page.
        super.setCurrentItem(1, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they passed in, not the wrapper.
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        return toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload adds the offset of one for the leading end page.
        super.setCurrentItem(item + 1);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the wrapped adapter's pages at pager positions 0 to count + 1.
     */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // An empty adapter gives 0 pages rather than two empty end pages.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is handed to the wrapped adapter unchanged, so that adapter must handle
            // pager positions from 0 to count + 1.
            return adapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
