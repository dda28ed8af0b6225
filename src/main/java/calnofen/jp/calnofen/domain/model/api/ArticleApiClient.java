/*
 * Fetches articles from the API through one ApiClient and turns JSON bodies into DTOs with Gson.
 * Each method builds a map of query parameters and issues a GET on an endpoint path. The caller's
 * callback is wrapped in an ApiCallback<ApiResponse> that parses on success and passes failures
 * and server errors on through the ApiCallbacks helpers. The ranking endpoints return RankingDto
 * wrappers, which are unwrapped into their articles. cancel stops every request in flight on the
 * shared client.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleSearchDto;
import calnofen.jp.calnofen.domain.model.dto.RankingDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleApiClient implements ArticleService {

    private static final String TAG = ArticleApiClient.class.getSimpleName();

    /**
     * Each instance builds one client from the application context, and cancel acts on every
     * request that client issued.
     */
    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getArticle(final ApiCallback<ArticleCompleteDto> callback,
                           String articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("enable_count", "1");
        // String.format puts articleId straight into the path, so "42" becomes /articles/42.
        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {

                        // Any exception during parsing, including malformed JSON, goes to
                        // postError, so a parse failure reaches the caller the same way as a
                        // network failure.
                        try {

                            Gson gson = new Gson();
                            ArticleCompleteDto result = gson.fromJson(response.getBody(), ArticleCompleteDto.class);

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, String.format("/articles/%s", articleId), params);
    }

    @Override
    public void getRankingArticles(final ApiCallback<List<ArticleCompactDto>> callback, final int limit, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // Collection<RankingDto>, so Gson builds RankingDto objects rather
                            // than untyped maps.
                            Type t = new TypeToken<Collection<RankingDto>>() {
                            }.getType();

                            List<ArticleCompactDto> result = new ArrayList<>();
                            List<RankingDto> rankings = new Gson().fromJson(response.getBody(), t);
                            // Each ranking is unwrapped to its article in server order, and an
                            // empty JSON array gives an empty list. An empty or "null" body makes
                            // rankings null; the loop then throws, and the catch reports that
                            // through postError.
                            for (RankingDto ranking : rankings) {
                                result.add(ranking.getArticle());
                            }

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        // With no callback there is no one to tell, so the server error is
                        // dropped.
                        if (callback == null) {
                            return;
                        }

                        // An error carrying status 204 counts as success with a null list, so
                        // callers must treat null as "nothing to show", not as an error.
                        if (error.getStatusCode() == 204) {
                            ApiCallbacks.postResult(callback, null);
                            return;
                        }
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, "/articles/ranking", params);
    }

    @Override
    public void getMovieArticles(final ApiCallback<List<ArticleCompactDto>> callback, int limit, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        // The third argument is sent as the offset query parameter.
        params.put("offset", String.valueOf(offset));

        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {
                            Type t = new TypeToken<Collection<ArticleCompactDto>>() {
                            }.getType();

                            // The movie endpoint returns articles directly, with no ranking
                            // wrapper to unwrap.
                            List<ArticleCompactDto> result = new Gson().fromJson(response.getBody(), t);

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        if (callback == null) {
                            return;
                        }

                        // As with rankings, status 204 becomes a null result rather than a server
                        // error.
                        if (error.getStatusCode() == 204) {
                            ApiCallbacks.postResult(callback, null);
                            return;
                        }
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, "/articles/movie", params);
    }

    @Override
    public void getCategoryRankingArticles(final ApiCallback<List<ArticleCompactDto>> callback, String categoryName, final int limit) {
        // A category failing the StringUtils.isEmpty check sends no request and reports postError with a null
        // throwable.
        if (org.apache.commons.lang.StringUtils.isEmpty(categoryName)) {
            ApiCallbacks.postError(callback, null);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The same category name also goes into the request path below, so it is sent twice.
        params.put("categoryName", String.valueOf(categoryName));
        params.put("limit", String.valueOf(limit));

        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {
                            Type t = new TypeToken<Collection<RankingDto>>() {
                            }.getType();

                            List<ArticleCompactDto> result = new ArrayList<>();
                            List<RankingDto> rankings = new Gson().fromJson(response.getBody(), t);
                            for (RankingDto ranking : rankings) {
                                result.add(ranking.getArticle());
                            }

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        if (callback == null) {
                            return;
                        }

                        if (error.getStatusCode() == 204) {
                            ApiCallbacks.postResult(callback, null);
                            return;
                        }
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, String.format("/categories/%s/articles/ranking", categoryName), params);
    }

    @Override
    public void getRelatedArticles(final ApiCallback<List<ArticleCompactDto>> callback,
                                   String articleId, final int limit, final int offset) {
        // Unlike the category ranking method, an empty id throws at once to the caller instead of
        // reporting through the callback.
        if (org.apache.commons.lang.StringUtils.isEmpty(articleId)) {
            throw new IllegalArgumentException("articleid is empty");
        }

        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {
                            Type t = new TypeToken<Collection<ArticleCompactDto>>() {
                            }.getType();

                            List<ArticleCompactDto> result = new Gson().fromJson(response.getBody(), t);

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        // Related articles and search pass every server error on, including status
                        // 204, while the ranking and movie methods turn 204 into a null result.
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, String.format("/articles/%s/related", articleId), params);
    }

    @Override
    public void searchArticles(final ApiCallback<ArticleSearchDto> callback,
                               String query, int page, int limit) {
        Map<String, String> params = new HashMap<>();
        // The search word is stored as given; a null query becomes a null value in the HashMap.
        params.put("q", query);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        client.requestWithParams(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        try {

                            Gson gson = new Gson();
                            // Search returns a single ArticleSearchDto object, not a list.
                            ArticleSearchDto result = gson.fromJson(response.getBody(), ArticleSearchDto.class);

                            ApiCallbacks.postResult(callback, result);
                        } catch (Exception e) {
                            ApiCallbacks.postError(callback, e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ApiCallbacks.postError(callback, throwable);
                    }

                    @Override
                    public void onServerError(ServerErrorResponseDto error) {
                        ApiCallbacks.postServerError(callback, error);
                    }
                }, HttpMethod.GET, "/articles/search", params);
    }
}
