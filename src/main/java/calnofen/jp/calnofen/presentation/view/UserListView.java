package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.model.NotificationListItem;

import java.util.List;

public interface UserListView extends BaseView {
    void showEmpty();

    void showUsers(List<NotificationListItem> users, boolean hasMore);

    void showLoadingMore();

    /**
     * Follow failures are reported apart from list loading errors.
     */
    void showFollowError();

    void hideRefresh();

    void showRetry();

    void hideRetry();

    void showNoData();
}
