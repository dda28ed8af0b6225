package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.model.NotificationListItem;

import java.util.List;

public interface UserListView extends BaseView {
    void stopRefreshing();

    void showUsers(List<NotificationListItem> users, boolean hasMore);

    void hideErrorView();

    /**
     * A failed refresh is reported by a message, apart from the error view of the first load.
     */
    void showNetworkError();

    void showPagingError();

    void showNoContentView();

    void hideNoContentView();

    void showErrorView();
}
