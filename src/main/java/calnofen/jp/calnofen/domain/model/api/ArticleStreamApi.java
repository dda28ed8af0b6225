/*
 * Fetches a page of featured article content from "/articles/stream" and hands it to the caller's
 * callback as a list of ContentDto. Optional limit and page go out as query parameters through
 * this instance's ApiClient. The body is read with org.json to pull out the "articles" array and
 * the top-level "open_at" string, and each array element is then mapped by Gson into both a
 * ContentDto and an ArticleCompactDto. Parse exceptions, transport failures and server errors all
 * go back through ApiCallbacks, and a 204 status produces a null result instead of an error.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleStreamApi implements FeaturedContentService {

    private static final String TAG = ArticleStreamApi.class.getSimpleName();

    /**
     * Each service instance builds its own ApiClient from the application context, and cancel()
     * calls cancelAll on this field's client.
     */
    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        // The field is package-visible and not final, so the guard covers it having been set to
        // null elsewhere in the package.
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getFeaturedContents(final ApiCallback<List<ContentDto>> callback, int limit, int page) {
        Map<String, String> params = new HashMap<>();
        // A negative limit or page leaves that key out of the query entirely; for example, limit
        // 20 and page -1 send only limit=20.
        if (limit >= 0) {
            params.put("limit", String.valueOf(limit));
        }
        if (page >= 0) {
            params.put("page", String.valueOf(page));
        }

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    List<ContentDto> contentList = new ArrayList<>();

                    // getJSONArray and getString throw JSONException when "articles" or "open_at"
                    // is missing, and the catch below reports that as an error.
                    JSONObject articleStreamObject = new JSONObject(response.getBody());
                    JSONArray articlesArray = articleStreamObject.getJSONArray("articles");

                    String openAt = articleStreamObject.getString("open_at");

                    for (int i = 0; i < articlesArray.length(); i++) {
                        // Each element is turned back into text and parsed twice, so the same JSON
                        // fields fill the ContentDto and the ArticleCompactDto stored inside it;
                        // the single top-level openAt is then copied onto every item.
                        ContentDto content = new Gson().fromJson(articlesArray.get(i).toString(), ContentDto.class);
                        content.setArticleCompactDto(
                                new Gson().fromJson(articlesArray.get(i).toString(), ArticleCompactDto.class));
                        content.setOpenAt(openAt);
                        contentList.add(content);
                    }

                    // The list is posted only after the whole array parses, so one bad element
                    // fails the entire page.
                    ApiCallbacks.postResult(callback, contentList);
                } catch (Exception e) {
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable cause) {
                ApiCallbacks.postError(callback, cause);
            }

            @Override
            public void onServerError(ServerErrorResponseDto dto) {
                // For 204 the callback receives null, not an empty list, so consumers must check
                // for null.
                if (dto.getStatusCode() == 204) {
                    ApiCallbacks.postResult(callback, null);
                } else {
                    ApiCallbacks.postServerError(callback, dto);
                }
            }
        }, HttpMethod.GET, "/articles/stream", params);
    }
}
