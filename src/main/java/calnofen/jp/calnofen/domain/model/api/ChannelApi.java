/*
 * Loads a page of channels of one ChannelType from "/channel/{code}" and returns the body, parsed
 * by Gson, as a single ChannelDto. ChannelType maps each constant to the numeric code placed in
 * the path. getChannels validates the type, sends limit and offset, and routes the ApiClient
 * response to success, failure or server-error handling. A 204 status yields a null result, and
 * other server errors are forwarded only when a callback was given.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ChannelDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChannelApi implements ChannelService {

    private static final String TAG = ChannelApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    /**
     * The code becomes the path segment: OFFICIAL, code 1, requests "/channel/1".
     */
    public enum ChannelType {
        OFFICIAL(1);

        private int code;

        ChannelType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getChannels(final ApiCallback<ChannelDto> callback, ChannelType channelType, int limit,
                            int offset) {
        // The path needs getCode(), so a null type throws synchronously and no request is made.
        if (channelType == null) {
            throw new IllegalArgumentException();
        }

        Map<String, String> params = new HashMap<>();
        // Limit and offset are always sent as given, negatives included, unlike the optional
        // parameters in ArticleStreamApi.
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The whole body maps onto one ChannelDto, and a Gson parse exception goes to
                    // postError.
                    ChannelDto dto = new Gson().fromJson(response.getBody(), ChannelDto.class);
                    ApiCallbacks.postResult(callback, dto);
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
                // With a null callback, server errors are dropped here, while the success and
                // failure paths still pass that null to ApiCallbacks.
                if (callback != null) {
                    if (dto.getStatusCode() == 204) {
                        ApiCallbacks.postResult(callback, null);
                    } else {
                        ApiCallbacks.postServerError(callback, dto);
                    }
                }
            }
        }, HttpMethod.GET, String.format("/channel/%s", channelType.getCode()), params);
    }
}
