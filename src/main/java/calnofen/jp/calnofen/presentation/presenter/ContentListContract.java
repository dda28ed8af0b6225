/*
 * Paging contract for a FeedView: load the first page, refresh, and load the next page.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.FeedView;

public interface ContentListContract extends ViewContract<FeedView> {
    void loadFirstPage();

    void refresh();

    void loadNextPage();
}
