/*
 * Fetches a page of operation notices from "/notice/operation" and returns them as one Gson-parsed
 * NoticeOperationItemListDto. Limit and offset are sent unchecked, along with a fixed device_type.
 * Parse exceptions and transport failures go to postError, and every server error, 204 included,
 * goes to postServerError.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.NoticeOperationItemListDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NoticeApi implements NoticeService {

    private static final String TAG = NoticeApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getNotices(final ApiCallback<NoticeOperationItemListDto> callback, int limit, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // Every request carries device_type "2", and callers cannot change it.
        params.put("device_type", "2");

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The whole body maps onto one list DTO, and any parse exception is reported
                    // through postError.
                    NoticeOperationItemListDto dto = new Gson().fromJson(response.getBody(),
                            NoticeOperationItemListDto.class);
                    ApiCallbacks.postResult(callback, dto);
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
                // With no 204 case here, an empty-content status reaches the callback as a server
                // error.
                ApiCallbacks.postServerError(callback, dto);
            }
        }, HttpMethod.GET, "/notice/operation", params);
    }
}
