/*
 * Contract for a screen that lists keywords for an article category page by page. clearKeywords
 * empties the list, and refresh and error states are handled separately.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;

import java.util.List;

public interface CategoryView extends BaseView {
    void showCategoryKeywords(final ArticleCategoryType type, final List<KeywordDto> keywordDtos, final boolean hasMore);

    void showPagingError();

    void clearKeywords();

    void stopRefreshing();

    void showErrorView();

    void hideErrorView();
}
