/*
 * Contract for a screen that shows one full article with its favorite state, along with lists of
 * recommended, ranking and author articles.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;

import java.util.List;

/**
 * An implementer must also provide refresh from Refreshable, the favorite callbacks from
 * FavoriteView, and BaseView's loading methods.
 */
public interface ArticleListView extends Refreshable, FavoriteView, BaseView {
    void stopRefreshing();

    void showArticle(ArticleCompleteDto article, boolean isFavorite);

    void showRecommendedArticles(List<ArticleCompactDto> articleCompactDtos);

    void showPagingError();

    void openAbuseReport();

    void showArticleUnavailable();

    void showRankingArticles(List<ArticleCompactDto> articleCompactDtos);

    void showErrorView();

    /**
     * Adds to the top of the list, while showRankingArticles adds to the end.
     */
    void showAuthorArticles(List<ArticleCompactDto> articleCompactDtos);

    void hideRefresh();
}
