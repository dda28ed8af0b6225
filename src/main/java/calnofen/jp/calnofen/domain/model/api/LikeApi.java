/*
 * Adds or removes a like on a photo or an article. like sends a POST to the target's likes path
 * with the id also as a parameter, and unlike sends a DELETE to the same path through request with
 * no parameters. Both reject a null type or empty id before any request is made. Success carries
 * no body, so the Void callback gets null. A 204 status arriving as a server error is routed back
 * into onSuccess.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

public class LikeApi implements NoticeSettingService {

    private static final String TAG = LikeApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    /**
     * The target type picks the collection: PHOTO gives "/photos/{id}/likes" and ARTICLE gives
     * "/articles/{id}/likes".
     */
    public enum LikeTargetType {
        PHOTO, ARTICLE
    }

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void like(final ApiCallback<Void> callback, LikeTargetType targetType, String targetId) {
        // Both checks throw synchronously; commons-lang StringUtils.isEmpty is true for null and
        // for "".
        if (targetType == null) {
            throw new IllegalArgumentException();
        }
        if (org.apache.commons.lang.StringUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException();
        }

        // Null is rejected above and the enum has only two constants, so one branch always
        // replaces this empty default.
        String path = "";
        if (targetType == LikeTargetType.PHOTO) {
            path = String.format("/photos/%s/likes", targetId);
        } else if (targetType == LikeTargetType.ARTICLE) {
            path = String.format("/articles/%s/likes", targetId);
        }

        Map<String, String> param = new HashMap<>();
        // The target id is sent twice, once in the path and once as the "id" parameter.
        param.put("id", targetId);

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // There is nothing to parse, and the try only catches exceptions thrown while
                    // posting the null result.
                    ApiCallbacks.postResult(callback, null);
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
                if (dto.getStatusCode() == 204) {
                    // Calling onSuccess with null is harmless because that handler never reads the
                    // response.
                    onSuccess(null);
                } else {
                    ApiCallbacks.postServerError(callback, dto);
                }
            }
        }, HttpMethod.POST, path, param);
    }

    /**
     * Uses the same path as like but with DELETE and no parameters.
     */
    @Override
    public void unlike(final ApiCallback<Void> callback, LikeTargetType targetType, String targetId) {
        // These are the same synchronous checks as in like, so both methods fail identically on
        // bad input.
        if (targetType == null) {
            throw new IllegalArgumentException();
        }
        if (org.apache.commons.lang.StringUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException();
        }

        String path = "";
        if (targetType == LikeTargetType.PHOTO) {
            path = String.format("/photos/%s/likes", targetId);
        } else if (targetType == LikeTargetType.ARTICLE) {
            path = String.format("/articles/%s/likes", targetId);
        }

        // request takes no parameter map, so the DELETE carries only the path.
        client.request(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    ApiCallbacks.postResult(callback, null);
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
                // A 204 here, as in like, counts as success.
                if (dto.getStatusCode() == 204) {
                    onSuccess(null);
                } else {
                    ApiCallbacks.postServerError(callback, dto);
                }
            }
        }, HttpMethod.DELETE, path);
    }
}
