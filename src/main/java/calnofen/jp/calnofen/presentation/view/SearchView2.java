package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.presentation.event.ViewEvent;

import java.util.List;

/**
 * Search screen states. Most sections come as show/hide pairs that are toggled independently.
 */
public interface SearchView2 extends BaseView {
    void showKeywords();

    void showSearchHistory();

    void showKeywordEmpty();

    void showSearchProgress();

    void hideSearchProgress();

    void showCompletions(final List<KeywordsCompletionDto> keywordsCompletionDtos);

    /**
     * Results arrive wrapped in a ViewEvent rather than as a list.
     */
    void showSearchResults(final ViewEvent viewEvent);

    void showCount(final int count);

    void showTrending();

    void hideTrending();

    void showTagList();

    void showHistoryEmpty();

    void showHistory();

    void showRecommend();

    void hideRecommend();

    void showCategory();

    void hideCategory();

    void showFooter();
}
