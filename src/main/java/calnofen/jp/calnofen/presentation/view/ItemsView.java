/*
 * Contract for a paged list of content items shown through showItemList, where hasMore signals
 * further pages, plus empty, refresh and error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.item.ContentItem;

import java.util.List;

public interface ItemsView extends BaseView {
    void stopRefreshing();

    void showItemList(List<ContentItem> items, boolean hasMore);

    void hideNoContentView();

    void showPagingError();

    void showErrorView();

    void hideErrorView();

    void showNoContentView();
}
