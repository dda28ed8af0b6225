/*
 * Presenter contract for an ItemsView: reload, refresh keyed by a uuid string, and load more.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.ItemsView;

public interface LoginContract extends ViewContract<ItemsView> {
    void reload();

    void refresh(String uuid);

    void loadMore();
}
