/*
 * Contract for a screen showing a paged list of compact articles, where hasMore tells whether more
 * follow, plus empty-search, refresh and error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;

import java.util.List;

public interface ArticleCompactView extends BaseView {
    void showArticles(List<ArticleCompactDto> articles, boolean hasMore);

    void showNoSearchResults();

    void showPagingError();

    void stopRefreshing();

    void showErrorView();

    void hideErrorView();
}
