/*
 * Presenter contract for a PhotoListView: refresh, load a given page with or without progress, and
 * refresh silently.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.PhotoListView;

public interface PagedListContract extends ViewContract<PhotoListView> {
    void refresh();

    void loadPage(int page, boolean showProgress);

    void refreshSilently();
}
