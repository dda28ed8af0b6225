/*
 * Serves two keyword endpoints: a hot-keyword list, either global or for one article category, and
 * the articles tagged with a given keyword. getKeywords goes through requestWithList with no
 * parameter map. searchArticlesByKeyword goes through requestWithParams with an empty map and puts
 * the id in the path. Both expect a JSON array body and parse it with Gson through a TypeToken.
 * Only the search treats a 204 status as a null result; getKeywords forwards every server error as
 * is.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeywordApi implements KeywordService {
    private static final String TAG = KeywordApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getKeywords(final ArticleCategoryType categoryType, final ApiCallback<List<KeywordDto>> callback) {
        String path;
        // A category gives "/categories/{value}/keywords/hot" from getValue(), and null gives the
        // global "/keywords/hot".
        if (categoryType != null) {
            path = String.format("/categories/%1$s/keywords/hot", categoryType.getValue());
        } else {
            path = "/keywords/hot";
        }

        // This call passes null where the other methods pass a parameter map, plus a trailing
        // false flag that the other calls do not take.
        client.requestWithList(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // Gson builds an ArrayList when asked for a Collection type, which is what
                    // lets the result be held as a List; a body that is not an array throws and is
                    // reported through postError.
                    Type t = new TypeToken<Collection<KeywordDto>>() {
                    }.getType();
                    List<KeywordDto> values = new Gson().fromJson(response.getBody(), t);
                    ApiCallbacks.postResult(callback, values);
                } catch (Exception e) {
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ApiCallbacks.postError(callback, e);
            }

            @Override
            public void onServerError(ServerErrorResponseDto dto) {
                // There is no 204 case here, so an empty-content status reaches the callback as a
                // server error.
                ApiCallbacks.postServerError(callback, dto);
            }
        }, HttpMethod.GET, path, null, false);
    }

    @Override
    public void searchArticlesByKeyword(final ApiCallback<List<ArticleCompactDto>> callback, final String keywordId) {
        // When StringUtils.isEmpty reports true for the id, this throws synchronously and sends no request.
        if (org.apache.commons.lang.StringUtils.isEmpty(keywordId)) {
            throw new IllegalArgumentException("keywordid is empty");
        }

        // The map stays empty, so the request carries no query parameters and the keyword id
        // travels only in the path.
        Map<String, String> params = new HashMap<>();

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    Type t = new TypeToken<Collection<ArticleCompactDto>>() {
                    }.getType();
                    // The body must be a JSON array of ArticleCompactDto objects, and any parse
                    // failure goes to postError.
                    List<ArticleCompactDto> values = new Gson()
                            .fromJson(response.getBody(), t);
                    ApiCallbacks.postResult(callback, values);
                } catch (Exception e) {
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ApiCallbacks.postError(callback, e);
            }

            @Override
            public void onServerError(ServerErrorResponseDto dto) {
                // As in ChannelApi, a null callback silently drops server errors, and 204 is
                // delivered as a null list.
                if (callback != null) {
                    if (dto.getStatusCode() == 204) {
                        ApiCallbacks.postResult(callback, null);
                    } else {
                        ApiCallbacks.postServerError(callback, dto);
                    }
                }
            }
        }, HttpMethod.GET, String.format("/keywords/%s/articles", keywordId), params);
    }
}
