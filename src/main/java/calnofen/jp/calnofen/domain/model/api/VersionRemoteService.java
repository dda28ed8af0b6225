/*
 * Fetches the version requirement for the Android client: getRequiredVersion sends GET
 * /version/android through an ApiClient built in the constructor. It parses the body with Gson
 * into RequiredVersionInfoDto and forwards it to the caller's callback through ApiCallbacks, or
 * forwards a parse, transport or server error instead.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;

public class VersionRemoteService {
    private static final String TAG = VersionRemoteService.class.getSimpleName();
    ApiClient httpClient;

    public VersionRemoteService() {
        httpClient = new ApiClient(App.getContext());
    }

    /**
     * 必要バージョン情報取得
     * @param callback
     */
    public void getRequiredVersion(final ApiCallback<RequiredVersionInfoDto> callback) {
        // The null and false arguments match those passed in UserRemoteService.getCurrentUser and
        // registerApp.
        httpClient.requestWithList(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // An empty body makes Gson return null, which is then posted as the result
                    // rather than as an error.
                    RequiredVersionInfoDto required =
                            new Gson().fromJson(response.getBody(), RequiredVersionInfoDto.class);
                    ApiCallbacks.postResult(callback, required);
                } catch (Exception e) {
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ApiCallbacks.postError(callback, t);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                ApiCallbacks.postServerError(callback, serverErrorResponseDto);
            }
        }, HttpMethod.GET, "/version/android", null, false);
    }

}
