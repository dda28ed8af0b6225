/*
 * Contract for a paged list of content items, with refresh and error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.item.ContentItem;

import java.util.List;

public interface ItemListView extends BaseView {
    void showItems(List<ContentItem> items, boolean hasMore);
    /**
     * Reports whether a check for new arrivals is still loading, or whether it found no data.
     */
    void onNewArrivalChecked(boolean isLoading, boolean isNoData);
    void showPagingError();
    void stopRefreshing();
    void showErrorView();
    void hideErrorView();
}
