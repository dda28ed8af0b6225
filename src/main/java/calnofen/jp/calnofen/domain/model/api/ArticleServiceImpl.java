/*
 * Fetches pages of articles from the server, either the reviewed feed or one category, and
 * delivers them to the caller as a list of ContentDto. Each of the two fetch methods builds a
 * query map and wraps the caller's callback in an ApiCallback<ApiResponse>. That wrapper parses
 * the body and posts the outcome through ApiCallbacks. The request then goes to the single
 * ApiClient, and cancel() calls cancelAll on that same client. A 204 status from the server
 * becomes a null success, not an error.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

public class ArticleServiceImpl implements ContentService {
    private static final String TAG = ArticleServiceImpl.class.getSimpleName();
    /**
     * Created once in the constructor; both fetch methods and cancel() use this one client, so
     * cancel() reaches only requests made through this instance.
     */
    ApiClient client;

    public ArticleServiceImpl() {
        this.client = new ApiClient(App.getContext());
    }

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }

    }

    @Override
    public void getContents(final ApiCallback<List<ContentDto>> callback, int limit, int page) {

        // Both values are always sent, even zero or negative ones; limit 20 and page 3 become
        // limit=20 and page=3. getContentsByCategory drops negative values instead.
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    Type listType = new TypeToken<List<ContentDto>>() {
                    }.getType();

                    // The same body is parsed twice. Gson first builds the ContentDto list, then
                    // the body is read again as a JSONArray so each element's JSON text can also
                    // be mapped to an ArticleCompactDto.
                    final List<ContentDto> contents = new Gson().fromJson(result.getBody(), listType);

                    JSONArray jContents = new JSONArray(result.getBody());
                    for (int i = 0; i < jContents.length(); i++) {
                        // Index i lines up because both lists come from one array in one order. A
                        // body of three objects gives three ContentDto, each holding a compact
                        // view built from its own object.
                        contents.get(i).setArticleCompactDto(new Gson().fromJson(jContents.getString(i), ArticleCompactDto.class));
                    }

                    ApiCallbacks.postResult(callback, contents);

                } catch (Exception e) {
                    // A body that is not a JSON array, or any other failure while parsing, reaches
                    // the caller as an error and never as a partial list.
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ApiCallbacks.postError(callback, error);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverError) {
                if (callback != null) {
                    // A 204 is reported as success with a null list, so callers must treat null as
                    // an empty page.
                    if (serverError.getStatusCode() == 204) {
                        ApiCallbacks.postResult(callback, null);
                    } else {
                        ApiCallbacks.postServerError(callback, serverError);
                    }
                }
            }
        };

        client.requestWithParams(wrapperCallback, HttpMethod.GET, "/articles/reviewed", params);
    }

    @Override
    public void getContentsByCategory(final ApiCallback<List<ContentDto>> callback, final ArticleCategoryType category, int limit, int page) {

        Map<String, String> params = new HashMap<>();
        // A negative limit or page leaves that parameter out. Limit -1 and page 2 send only page=2
        // plus english_name.
        if (limit >= 0) {
            params.put("limit", String.valueOf(limit));
        }
        if (page >= 0) {
            params.put("page", String.valueOf(page));
        }
        // category must not be null; its value is sent twice, as english_name here and inside the
        // request path.
        params.put("english_name", category.getValue());

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    Type listType = new TypeToken<List<ContentDto>>() {
                    }.getType();

                    final List<ContentDto> contents = new Gson().fromJson(result.getBody(), listType);

                    JSONArray jContents = new JSONArray(result.getBody());
                    for (int i = 0; i < jContents.length(); i++) {
                        contents.get(i).setArticleCompactDto(new Gson().fromJson(jContents.getString(i), ArticleCompactDto.class));
                    }

                    ApiCallbacks.postResult(callback, contents);

                } catch (Exception e) {
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ApiCallbacks.postError(callback, error);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverError) {
                if (callback != null) {
                    if (serverError.getStatusCode() == 204) {
                        ApiCallbacks.postResult(callback, null);
                    } else {
                        ApiCallbacks.postServerError(callback, serverError);
                    }
                }

            }
        };

        // For a category whose value is v, the path becomes /categories/v/articles.
        client.requestWithParams(wrapperCallback, HttpMethod.GET, String.format("/categories/%s/articles", category.getValue()), params);

    }


}
