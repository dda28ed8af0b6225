/*
 * Paging contract for a UserListView: load the first page, refresh, and load the next page.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.UserListView;

public interface SettingsContract extends ViewContract<UserListView> {
    void loadFirstPage();

    void refresh();

    void loadNextPage();
}
