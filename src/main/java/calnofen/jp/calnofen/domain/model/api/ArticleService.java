/*
 * Declares the article requests: one article, overall and per-category rankings, related articles,
 * movie articles and a keyword search. Every result comes back through the ApiCallback, not a
 * return value, and cancel from BaseService stops pending requests.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleSearchDto;

import java.util.List;

public interface ArticleService extends BaseService {

    void getRankingArticles(ApiCallback<List<ArticleCompactDto>> callback,
                            int limit, int page);

    void getArticle(ApiCallback<ArticleCompleteDto> callback, final String articleId);

    void getCategoryRankingArticles(ApiCallback<List<ArticleCompactDto>> callback,
                                    String categoryName, int limit);

    void getRelatedArticles(ApiCallback<List<ArticleCompactDto>> callback,
                            String articleId, int limit, int offset);

    /**
     * The last argument is named page here, but ArticleApiClient sends it as the offset query
     * parameter.
     */
    void getMovieArticles(ApiCallback<List<ArticleCompactDto>> callback, int limit, int page);

    void searchArticles(ApiCallback<ArticleSearchDto> callback,
                        String searchWord, int page, int limit);

}
