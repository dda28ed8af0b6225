/*
 * Declares a presenter contract for a PhotoListView that loads a page, with or without a progress
 * indicator, and refreshes by a sort order, with or without a keyword.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ContentService.SortOrder;
import calnofen.jp.calnofen.presentation.view.PhotoListView;

public interface AccountLinkContract extends ViewContract<PhotoListView> {
    void loadPage(int page, boolean showProgress);

    void refresh(SortOrder sortOrder);

    void refresh(SortOrder sortOrder, String keyword);
}
