package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.model.NotificationListItem;

import java.util.List;

public interface UserListView extends BaseView {
    void stopRefreshing();

    void showUsers(List<NotificationListItem> users, boolean hasMore);

    void hideErrorView();

    /**
     * Follow failures are reported apart from list loading errors.
     */
    void showNetworkError();

    void showPagingError();

    void showNoContentView();

    void hideNoContentView();

    void showErrorView();
}
