/*
 * Declares listing the keywords of an article category and searching articles by a keyword id.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;

import java.util.List;

public interface KeywordService extends BaseService {

    /**
     * The category comes before the callback here, unlike the search method, which takes the
     * callback first.
     */
    void getKeywords(ArticleCategoryType category, ApiCallback<List<KeywordDto>> callback);

    void searchArticlesByKeyword(ApiCallback<List<ArticleCompactDto>> callback, String keywordId);
}
