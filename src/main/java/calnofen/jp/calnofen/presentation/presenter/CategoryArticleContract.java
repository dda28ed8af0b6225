/*
 * Presenter contract for an ItemListView that loads a first page, refreshes, pages onward and
 * rechecks a newly arrived article.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;

public interface CategoryArticleContract extends ViewContract<ItemListView> {
    void loadFirstPage();

    void refresh();

    void loadNextPage();

    void confirmNewlyArrivedArticle(ContentItem item, boolean likeItem);
}
