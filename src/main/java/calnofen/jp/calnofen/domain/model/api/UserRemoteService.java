/*
 * Wraps the user-related server endpoints for the app. Each public method builds a path, an HTTP
 * method and, where needed, a parameter map or JSON body. It hands an anonymous
 * ApiCallback<ApiResponse> to the one ApiClient created in the constructor. In that callback it
 * turns the response body into a DTO with Gson and forwards it through ApiCallbacks to the
 * caller's typed callback. Where onSuccess parses, any exception there is forwarded with
 * postError, while transport failures and server error payloads are passed through unchanged.
 * getCurrentUser and getUserDetail also store what they parse in UserPreferences before forwarding
 * it, and several methods throw IllegalArgumentException on the calling thread for empty required
 * arguments, so no request is made and the callback is never reached.
 */
package calnofen.jp.calnofen.domain.model.api;

import android.text.TextUtils;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemListDto;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;
import calnofen.jp.calnofen.domain.model.dto.UserLikesCountDto;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRemoteService implements SettingsService {
    private static final String TAG = UserRemoteService.class.getSimpleName();

    /**
     * Shared by every request in this class and by cancel; it is package-private and not final,
     * and cancel checks it for null before use.
     */
    ApiClient httpClient;

    public UserRemoteService() {
        httpClient = new ApiClient(App.getContext());
    }


    @Override
    public void cancel() {
        // cancelAll is invoked on the client that every method here sends through; no per-call
        // handle is kept, so there is no way to cancel one call alone.
        if (httpClient != null) { httpClient.cancelAll(); }
    }

    public void getCurrentUser(final ApiCallback<UserCompleteDto> callback) {
        // Sends GET /users/me through requestWithList with a null third argument and false as the
        // last, the same pair that registerApp and VersionRemoteService.getRequiredVersion pass.
        httpClient.requestWithList(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // Gson returns null for an empty body, so in that case null is passed to
                    // setUserProfile and then posted as the result; malformed JSON throws and
                    // lands in the outer catch.
                    UserCompleteDto result =
                            new Gson().fromJson(response.getBody(), UserCompleteDto.class);
                    // The profile is written to UserPreferences before the callback receives it.
                    // ReproSetup is updated only after the result has been posted. An exception
                    // from caching is routed to postError; one from ReproSetup is only logged.
                    UserPreferences.getInstance(App.getContext()).setUserProfile(result);
                    ApiCallbacks.postResult(callback, result);

                    try {
                        ReproSetup.setUserProfile(App.getContext(), result);
                    } catch (Exception e) {
                        // The inner catch keeps a ReproSetup failure out of the outer catch;
                        // without it, a callback that has already received its result would also
                        // get postError.
                        Logger.logVerbose(TAG, e.getMessage());
                    }
                } catch (Exception e) {
                    // Catches failures from parsing, from the UserPreferences write and from
                    // postResult itself.
                    ApiCallbacks.postError(callback, e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures go to postError as the raw Throwable; every method in this
                // class uses this same onFailure and onServerError pair.
                ApiCallbacks.postError(callback, t);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                ApiCallbacks.postServerError(callback, serverErrorResponseDto);
            }
        }, HttpMethod.GET, "/users/me", null, false);
    }

    /**
     * userAlias is appended to the path without encoding and without the emptiness check
     * getUserArticles makes; a null alias gives the path "/users/null".
     */
    public void getUserDetail(final ApiCallback<UserDetailDto> callback, String userAlias) {
        httpClient.requestWithList(new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    UserDetailDto userDetailDto = new Gson().fromJson(
                        response.getBody(), UserDetailDto.class);
                    // The cache write comes before postResult, so anything reading UserPreferences
                    // from inside the callback already sees this detail; a null result from an
                    // empty body is written as well.
                    UserPreferences.getInstance(App.getContext()).setUserDetail(userDetailDto);
                    ApiCallbacks.postResult(callback, userDetailDto);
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
        }, HttpMethod.GET, "/users/" + userAlias, null, false);
    }

    @Override
    public void getNoticeSettings(final ApiCallback<SettingsNoticesDto> callback) {
        // Uses the shorter request overload with no parameter argument, as getLikesCount does.
        httpClient.request(new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    SettingsNoticesDto settingsNoticesDto =
                    new Gson().fromJson(response.getBody(), SettingsNoticesDto.class);
                    ApiCallbacks.postResult(callback, settingsNoticesDto);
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
        }, HttpMethod.GET, "/users/settings/notices");
    }

    @Override
    public void updateNoticeSettings(final ApiCallback<SettingsNoticesDto> callback, SettingsNoticesDto settings) {
        // Gson serializes settings and the string is reparsed into a JSONObject so it can be
        // nested; for example, settings with one field a=true become the body
        // {"user_setting":{"a":true}}.
        JSONObject params = new JSONObject();
        try {
            params.put("user_setting",
                new JSONObject(new Gson().toJson(settings)));
        } catch (JSONException e) {
            // A null settings serializes to the text "null", which the JSONObject constructor
            // rejects, so the method returns here; on this path no request is sent and the
            // callback is never called.
            Logger.logVerbose(TAG, e.getMessage());
            return;
        }
        httpClient.requestWithJson(new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    SettingsNoticesDto settingsNoticesDto =
                            new Gson().fromJson(response.getBody(), SettingsNoticesDto.class);
                    ApiCallbacks.postResult(callback, settingsNoticesDto);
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
        }, HttpMethod.PUT, "/users/settings/notices", params);
    }

    /**
     * 通知アイテムを取得する。
     *
     * @param callback
     * @param limit 取得アイテム数
     * @param offset 取得開始インデックス
     */
    @Override
    public void getNoticeItems(final ApiCallback<NoticeItemListDto> callback, int limit, int offset) {
        // Both paging values go in as decimal strings: limit 20 with offset 40 becomes the entries
        // limit="20" and offset="40". This endpoint pages by offset, where the article and like
        // lists use page.
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    NoticeItemListDto noticeItemListDto =
                            new Gson().fromJson(response.getBody(), NoticeItemListDto.class);
                    ApiCallbacks.postResult(callback, noticeItemListDto);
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
        }, HttpMethod.GET, "/notices/activity", params);
    }

    /**
     * ユーザーの投稿取得
     *
     * @param callback コールバック
     * @param userAlias 取得対象ユーザーのユーザー名
     * @param page ページ
     * @param limit 取得数
     */
    public void getUserArticles(final ApiCallback<List<ArticleCompactDto>> callback,
                                final String userAlias,
                                int page,
                                int limit) {
        // When StringUtils.isEmpty holds for userAlias, this throws before any request is queued, and the
        // callback is never called.
        if (org.apache.commons.lang.StringUtils.isEmpty(userAlias)) {
            throw new IllegalArgumentException("user alias is empty");
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // Gson builds an ArrayList for a Collection target type, which is why the
                    // result can be assigned to List; an empty body gives null and "[]" gives an
                    // empty list, and both are posted as they are.
                    final Type type =
                            new TypeToken<Collection<ArticleCompactDto>>() {}.getType();
                    List<ArticleCompactDto> result =
                            new Gson().fromJson(response.getBody(), type);
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.GET, String.format("/users/%s/articles", userAlias), params);
    }

    public void updateUserProfile(final ApiCallback<TokenDto> callback, String gender, String birth,String name) {
        // Only name is checked; an empty name throws before any JSON is built.
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", name);
            // The "" + prefix turns a null gender or birth into the text "null", so the server
            // receives "gender":"null" rather than an absent key.
            jsonObject.put("gender", "" + gender);
            jsonObject.put("birthday", "" + birth);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with whichever fields
            // were put before it.
            Logger.logVerbose(TAG, e.getMessage());
        }

        // PUT /users/settings is shared with updateNicknameAndIntroduction and
        // updateSalonStaffExperience; each sends only its own fields, and all three parse the
        // reply as TokenDto.
        httpClient.requestWithJson(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    TokenDto result = new Gson().fromJson(response.getBody(), TokenDto.class);
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.PUT, "/users/settings", jsonObject);
    }

    public void updateNicknameAndIntroduction(final ApiCallback<TokenDto> callback, String nickname, String introduction) {
        // nickname is required; introduction is not checked, and a null one is sent as the text
        // "null" because of the "" + prefix.
        if (TextUtils.isEmpty(nickname)) throw new IllegalArgumentException();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickname);
            jsonObject.put("introduction", "" + introduction);
        } catch (JSONException e) {
            // As in updateUserProfile, a JSONException does not stop the request; here it is
            // printed rather than logged.
            e.printStackTrace();
        }

        httpClient.requestWithJson(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    TokenDto result = new Gson().fromJson(response.getBody(), TokenDto.class);
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.PUT, "/users/settings", jsonObject);
    }

    public void updateSalonStaffExperience(final ApiCallback<TokenDto> callback, String introduction, String experience) {
        // experience is required; introduction is optional and goes through the same "" +
        // conversion as in the other settings updates.
        if (TextUtils.isEmpty(experience)) throw new IllegalArgumentException();

        JSONObject jsonObject = new JSONObject();
        // experience is nested one level down, so the body has the shape
        // {"introduction":"...","salon_staff_attributes":{"experience":"..."}}.
        JSONObject salonStaffParam = new JSONObject();
        try {
            salonStaffParam.put("experience", experience);
            jsonObject.put("introduction", "" + introduction);
            jsonObject.put("salon_staff_attributes", salonStaffParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.requestWithJson(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    TokenDto result = new Gson().fromJson(response.getBody(), TokenDto.class);
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.PUT, "/users/settings", jsonObject);
    }

    /**
     * ソーシャル連携の設定
     * @param callback
     * @param provider  連携するソーシャルネットワーク名
     * @param token     トークン
     * @param secret    シークレット
     * @param isLinkRequest 連携・連携解除フラグ
     */
    public void setSocialLink(final ApiCallback<TokenDto> callback,
                              String provider,
                              String token,
                              String secret,
                              boolean isLinkRequest) {

        // The HTTP method is chosen from the flag before the checks below: true links with POST,
        // false unlinks with DELETE, both on the same path.
        HttpMethod method = isLinkRequest ? HttpMethod.POST : HttpMethod.DELETE;

        // provider is required in both modes because it forms part of both the path and the body;
        // token is required only when linking.
        if (TextUtils.isEmpty(provider)) throw new IllegalArgumentException();
        if (isLinkRequest && TextUtils.isEmpty(token)) throw new IllegalArgumentException();

        JSONObject params = new JSONObject();
        try {
            params.put("provider", provider);
            // When unlinking, the body holds only provider; token and secret are ignored even if
            // given.
            if (isLinkRequest) {
                params.put("token", "" + token);
                // secret is optional and added only when non-null, so an empty string is still
                // sent as "secret":"" while null leaves the key out.
                if (secret != null) {
                    params.put("secret", "" + secret);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.requestWithJson(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    TokenDto result = new Gson().fromJson(response.getBody(), TokenDto.class);
                    ApiCallbacks.postResult(callback, result);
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
        }, method, "/users/social/link/" + provider, params);
    }

    /**
     * ユーザーの投稿をコンテンツの一覧として取得
     * @param callback
     * @param userAlias
     * @param page
     * @param limit
     */
    @Override
    public void getUserContents(final ApiCallback<List<ContentDto>> callback,
                               final String userAlias,
                               int page,
                               int limit) {
        // When StringUtils.isEmpty holds for userAlias, this throws before any request is queued, and the
        // callback is never called.
        if (org.apache.commons.lang.StringUtils.isEmpty(userAlias)) {
            throw new IllegalArgumentException("user alias is empty");
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The body is parsed twice, once by Gson into articles and once as a JSONArray
                    // used only for its length, and the loop indexes result with that length. An
                    // empty or "null" body makes Gson return null and the JSONArray constructor
                    // throw, which ends in postError.
                    final Type type =
                            new TypeToken<Collection<ArticleCompactDto>>() {}.getType();
                    List<ArticleCompactDto> result =
                            new Gson().fromJson(response.getBody(), type);
                    List<ContentDto> contents = new ArrayList<>();
                    JSONArray array = new JSONArray(response.getBody());
                    for(int i = 0; i < array.length(); i++) {
                        // Each article becomes a ContentDto with only its ArticleCompactDto set,
                        // in the server's order; three articles give three ContentDto objects at
                        // indexes 0 to 2.
                        ContentDto contentDto = new ContentDto();
                        contentDto.setArticleCompactDto(result.get(i));
                        contents.add(contentDto);
                    }
                    ApiCallbacks.postResult(callback, contents);
                } catch (Exception e) {
                    // Unlike the other methods, this one also prints the exception before posting
                    // it.
                    e.printStackTrace();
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
        }, HttpMethod.GET, String.format("/users/%s/articles", userAlias), params);
    }

    /**
     * アプリ情報登録
     * @param callback
     */
    public void registerApp(ApiCallback<Void> callback) {
        httpClient.requestWithList(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The response body is not read; any success posts null, the only value a Void
                // callback can receive.
                ApiCallbacks.postResult(callback, null);
            }

            @Override
            public void onFailure(Throwable t) {
                ApiCallbacks.postError(callback, t);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                ApiCallbacks.postServerError(callback, serverErrorResponseDto);
            }
        }, HttpMethod.POST, "/users/apps", null, false);
    }

    /**
     * デバイストークンの更新
     * @param callback
     * @param deviceToken
     */
    public void updateDeviceToken(ApiCallback<Void> callback, String deviceToken) {
        // When StringUtils.isEmpty holds for deviceToken, params stays null and the PUT is sent without a
        // device_token field.
        Map<String, String> params = null;
        if (!org.apache.commons.lang.StringUtils.isEmpty(deviceToken)) {
            params = new HashMap<>();
            params.put("device_token", deviceToken);
        }
        // Sends PUT /users/apps with params, or with null when no token was given; like
        // registerApp, it ignores the body and posts null on success.
        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                ApiCallbacks.postResult(callback, null);
            }

            @Override
            public void onFailure(Throwable t) {
                ApiCallbacks.postError(callback, t);
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                ApiCallbacks.postServerError(callback, serverErrorResponseDto);
            }
        }, HttpMethod.PUT, "/users/apps", params);
    }

    /**
     * ユーザーが「いいね」した記事の取得
     * @param callback
     * @param page
     * @param limit
     */
    @Override
    public void getLikedArticles(final ApiCallback<List<ContentDto>> callback, int page, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // Same parsing as getUserContents, but the loop runs over result.size()
                    // without a second parse. An empty body makes result null, so size() throws
                    // and the caller gets postError, while "[]" gives an empty list.
                    final Type type =
                            new TypeToken<Collection<ArticleCompactDto>>() {}.getType();
                    List<ArticleCompactDto> result =
                            new Gson().fromJson(response.getBody(), type);
                    List<ContentDto> contents = new ArrayList<>();
                    for(int i = 0; i < result.size(); i++) {
                        ContentDto contentDto = new ContentDto();
                        contentDto.setArticleCompactDto(result.get(i));
                        contents.add(contentDto);
                    }
                    ApiCallbacks.postResult(callback, contents);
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
        }, HttpMethod.GET, "/users/self/articles/likes", params);
    }


    /**
     * ユーザーが「いいね」したフォト一覧
     *
     * @param callback
     * @param page
     * @param limit
     */
    @Override
    public void getLikedPhotos(final ApiCallback<List<PhotosDto>> callback, int page, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        httpClient.requestWithParams(new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // Each element is read twice: once by Gson as part of a PhotosDto list, and
                    // below once more as a PhotoCompactDto that is attached to the PhotosDto at
                    // the same index.
                    final Type type =
                            new TypeToken<List<PhotosDto>>(){}.getType();
                    List<PhotosDto> result =
                            new Gson().fromJson(response.getBody(), type);
                    JSONArray body = new JSONArray(response.getBody());
                    for (int i = 0; i < body.length(); i++) {
                        PhotoCompactDto photoCompactDto = new Gson().fromJson(
                                body.getString(i), PhotoCompactDto.class);
                        // result is changed in place, so the list posted below is the same one
                        // Gson built, with each entry's PhotoCompactDto now set.
                        PhotosDto photosDto = result.get(i);
                        photosDto.setPhotoCompactDto(photoCompactDto);
                    }
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.GET, "/users/self/photos/likes", params);
    }

    /**
     * いいねの数の取得
     * @param callback
     */
    public void getLikesCount(final ApiCallback<UserLikesCountDto> callback) {
        // GET /users/self/likes/count with no parameters; the body is parsed straight into
        // UserLikesCountDto.
        httpClient.request(new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    UserLikesCountDto result =
                            new Gson().fromJson(response.getBody(), UserLikesCountDto.class);
                    ApiCallbacks.postResult(callback, result);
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
        }, HttpMethod.GET, "/users/self/likes/count");
    }

}
