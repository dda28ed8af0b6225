package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;

import java.util.List;

/**
 * Article list screen. It can also reload on request and reflect favorite toggles through
 * FavoriteView.
 */
public interface ArticleListView extends Refreshable, FavoriteView, BaseView {
    void showEmpty();

    void showArticle(ArticleCompleteDto article, boolean isFavorite);

    void showArticles(List<ArticleCompactDto> articleCompactDtos);

    void showLoadingMore();

    void showRefreshing();

    void hideEmpty();

    void appendArticles(List<ArticleCompactDto> articleCompactDtos);

    void showNoNetwork();

    /**
     * Adds to the top of the list, while appendArticles adds to the end.
     */
    void prependArticles(List<ArticleCompactDto> articleCompactDtos);

    void hideRefresh();
}
