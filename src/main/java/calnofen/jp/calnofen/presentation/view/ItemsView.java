package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.item.ContentItem;

import java.util.List;

/**
 * Item list screen with paging, retry, and separate empty and no-data states.
 */
public interface ItemsView extends BaseView {
    void showEmptyState();

    void showItemList(List<ContentItem> items, boolean hasMore);

    void showLoadingMore();

    void hideRefresh();

    void showRetry();

    void hideRetry();

    void showNoData();
}
