package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.viewmodel.UserItem;

import java.util.List;

public interface UserListView extends BaseView {
    void showEmpty();

    void showUsers(List<UserItem> users, boolean hasMore);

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
