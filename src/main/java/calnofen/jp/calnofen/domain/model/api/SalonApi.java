/*
 * Fetches one salon from "/salons/{id}" through request, with no query parameters, and returns it
 * as a Gson-parsed SalonDto. Parse exceptions and transport failures go to postError, and every
 * server error goes to postServerError. Unlike the other classes here, it implements no service
 * interface and has no cancel method.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;

import com.google.gson.Gson;

public class SalonApi {

    private static final String TAG = SalonApi.class.getSimpleName();

    /**
     * This class offers no cancel(), so nothing here calls cancelAll on this client.
     */
    ApiClient client = new ApiClient(App.getContext());

    public void getSalon(final ApiCallback<SalonDto> callback, String salonId) {

        client.request(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The whole body maps onto one SalonDto, and any Gson exception is caught
                    // below.
                    SalonDto salonDto = new Gson().fromJson(response.getBody(), SalonDto.class);
                    ApiCallbacks.postResult(callback, salonDto);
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
                ApiCallbacks.postServerError(callback, dto);
            }
        }, HttpMethod.GET, String.format("/salons/%s", salonId));
    }
}
