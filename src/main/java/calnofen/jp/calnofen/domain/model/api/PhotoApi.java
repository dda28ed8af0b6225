/*
 * Reads photos from two endpoints. getPhoto sends a GET to "/photos/{id}" with a fixed
 * enable_count parameter and parses a PhotoCompleteDto. getPhotos sends a GET to
 * "/users/{userId}/photos" with limit and page. It parses the array body twice: first with Gson
 * into PhotosDto objects, then with org.json to attach a PhotoCompactDto to each item by index.
 * Errors of every kind go back through ApiCallbacks, with no special case for 204.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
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

import org.json.JSONArray;

public class PhotoApi implements PhotoService {

    private static final String TAG = PhotoApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }

    @Override
    public void getPhoto(final ApiCallback<PhotoCompleteDto> callback, String photoId) {

        // photoId is not validated; String.format turns a null id into the text "null" in the
        // path.
        Map<String, String> params = new HashMap<>();
        // Every detail request sends enable_count "1".
        params.put("enable_count", "1");

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    PhotoCompleteDto photoComplete = new Gson().fromJson(response.getBody(),
                            PhotoCompleteDto.class);
                    ApiCallbacks.postResult(callback, photoComplete);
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
        }, HttpMethod.GET, String.format("/photos/%s", photoId), params);
    }

    @Override
    public void getPhotos(final ApiCallback<List<PhotosDto>> callback, String userId,
                          int page, int limit) {

        Map<String, String> params = new HashMap<>();
        // The signature takes page before limit, the reverse of ArticleStreamApi, and both values
        // are sent without a range check.
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        client.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    Type t = new TypeToken<List<PhotosDto>>() {
                    }.getType();
                    // The first pass yields the PhotosDto list in array order.
                    List<PhotosDto> photos = new Gson().fromJson(response.getBody(), t);

                    // The second pass reads the same array, so index i here and in photos refers
                    // to the same element; each element's text is parsed into a PhotoCompactDto
                    // and attached.
                    JSONArray samplePhotoArray = new JSONArray(response.getBody());
                    for (int i = 0; i < samplePhotoArray.length(); i++) {
                        photos.get(i).setPhotoCompactDto(
                                new Gson().fromJson(samplePhotoArray.getString(i), PhotoCompactDto.class));
                    }
                    // The list is posted only after both passes finish, and an exception in either
                    // pass goes to postError.
                    ApiCallbacks.postResult(callback, photos);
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
        }, HttpMethod.GET, String.format("/users/%s/photos", userId), params);
    }
}
