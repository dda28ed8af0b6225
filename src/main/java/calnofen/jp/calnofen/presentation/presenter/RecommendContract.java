/*
 * Presenter contract for an ArticleCompactView that offers reload, refresh and loading more.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.ArticleCompactView;

public interface RecommendContract extends ViewContract<ArticleCompactView> {
    void reload();

    void refresh();

    void loadMore();
}
