/*
 * Sends a query string to "/keywords/completion" as the "q" parameter and returns the suggestions
 * as a Gson-parsed list of KeywordsCompletionDto. Parse exceptions and transport failures go to
 * postError. Every server error, 204 included, goes to postServerError, so an empty-content status
 * reaches callers as an error rather than a null list.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeywordCompletionApi implements KeywordCompletionService {

    private static final String TAG = KeywordCompletionApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getKeywordCompletions(final ApiCallback<List<KeywordsCompletionDto>> callback, String query) {
        Map<String, String> params = new HashMap<>();
        // The query is not checked; a null or empty value goes into the map as is, and HashMap
        // accepts a null value.
        params.put("q", query);

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The body must be a JSON array; an object or malformed text throws inside the
                    // try and is reported through postError.
                    Type t = new TypeToken<List<KeywordsCompletionDto>>() {
                    }.getType();
                    List<KeywordsCompletionDto> keywords = new Gson()
                            .fromJson(response.getBody(), t);
                    ApiCallbacks.postResult(callback, keywords);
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
                // No status is singled out here, unlike the 204 handling in ArticleStreamApi and
                // ChannelApi.
                ApiCallbacks.postServerError(callback, dto);
            }
        }, HttpMethod.GET, "/keywords/completion", params);
    }
}
