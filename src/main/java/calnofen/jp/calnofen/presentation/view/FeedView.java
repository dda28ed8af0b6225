package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.item.ContentItem;

import java.util.List;

/**
 * Feed screen with paging, retry, and several distinct empty or restricted states.
 */
public interface FeedView extends BaseView {
    void showItems(List<ContentItem> items, boolean hasMore);
    void showLoadingMore();
    void hideRefresh();

    void showEmptyList();
    void showBlocked();
    void showMuted();
    void showRetry();
    void hideRetry();
    void showNoData();
}
