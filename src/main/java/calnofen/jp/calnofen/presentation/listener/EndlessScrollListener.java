/*
 * Calls the subclass's onLoadMore when a RecyclerView scrolls near the end of its list. Each
 * scroll reads the child count, the item count and the first visible position, and
 * lastRequestedTotal allows one request per item count.
 */
package calnofen.jp.calnofen.presentation.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int highestTotal = 0;
    private int visibleThreshold = 15;
    private int lastRequestedTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        super();
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (totalItemCount > highestTotal) {
            highestTotal = totalItemCount;
        }

        // Ask for more once the end comes within the threshold, at most once per item count
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
                && lastRequestedTotal != totalItemCount) {

            // With 30 items, 10 visible and the first at 5, 30 - 10 = 20 is at most 5 + 15 = 20,
            // so the call fires once and then waits until the count changes.
            lastRequestedTotal = totalItemCount;
            onLoadMore();
        }
    }

    /**
     * Lets the next scroll near the end fire onLoadMore again even when the item count has not
     * changed.
     */
    public void reset() {
        lastRequestedTotal = 0;
    }
}
