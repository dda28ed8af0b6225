/*
 * Signs users up and logs them in against the server, by email and password or by a social
 * provider token, and uses the stored refresh token to renew access or open a session. Each method
 * checks its inputs, builds a request map (signUp alone builds a nested JSON object), wraps the
 * caller's callback in an ApiCallback<ApiResponse>, and posts through the instance's ApiClient. On
 * success the body is parsed with Gson, and the token plus the fuelmid cookie from Set-Cookie are
 * stored through AuthSession. The Twitter and Instagram flows also keep the provider token in
 * PrefsHelper, and only then is the result posted to the caller. Every social method requires a
 * stored original UUID in UserPreferences before any request. refreshToken and createSession
 * report a missing refresh token through the callback instead of throwing. All login variants and
 * refreshToken post to /oauth/token, told apart by grant_type.
 */
package calnofen.jp.calnofen.domain.model.api;

import android.text.TextUtils;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.dto.AccessTokenDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.network.ApiClient;
import calnofen.jp.calnofen.network.ApiResponse;
import calnofen.jp.calnofen.network.HttpMethod;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.network.callback.ApiCallbacks;
import calnofen.jp.calnofen.util2.PrefsHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthService {
    private static final String TAG = UserAuthService.class.getSimpleName();

    /**
     * Built in the constructor from the application context; every request in this class goes
     * through this one client.
     */
    ApiClient client;

    public UserAuthService() {
        this.client = new ApiClient(App.getContext());
    }

    public void signUp(final ApiCallback<TokenDto> callback, String email, String password, String nickname, boolean receiving_newsletter) {
        // These checks throw IllegalArgumentException on the caller's thread before any request is
        // built, so a blank email, password or nickname never reaches the callback. Callers must
        // catch the exception themselves.
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException();
        }

        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException();
        }

        if (TextUtils.isEmpty(nickname)) {
            throw new IllegalArgumentException();
        }

        // signUp alone sends a nested JSON body through requestWithJson. The credentials sit under
        // "user", while client_id, client_secret and scope sit at the top level beside it.
        JSONObject map = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("nickname", nickname);
            user.put("email", email+"");
            user.put("password", password+"");
            // The confirmation is filled from the same password, so the two always match.
            user.put("password_confirmation", password+"");
            // Appending "" turns the flag into a string, so true is sent as the text "true" rather
            // than a JSON boolean.
            user.put("receive_newsletter", receiving_newsletter +"");
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("client_secret", "YOUR_CLIENT_SECRET");
            map.put("scope","read write");
            map.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    // saveLogin runs before postResult, so by the time the caller's success
                    // handler runs, the token and fuelmid cookie are already stored. If parsing or
                    // saving throws, the caller receives only the error and never the token.
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    ApiCallbacks.postResult(callback, token);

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
                // Server errors are passed on unchanged, with no special handling of any status
                // code, unlike refreshToken.
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        // Posted to /users as a JSON body.
        client.requestWithJson(wrapperCallback, HttpMethod.POST, "/users", map);

    }


    /**
     * Exchanges a Facebook code for this server's tokens through the sign-up endpoint. Unlike
     * signUp, its checks throw with a message, and it also needs a stored original UUID.
     */
    public void signUpWithFacebook(final ApiCallback<TokenDto> callback, final String code) {

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("code is empty");
        }

        // The UUID is only checked, never put in the request. Without it the call throws before
        // anything is sent, and every social sign-up and login method repeats this check.
        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException("uuid is empty");
        }


        Map map = new HashMap<String, String>();
        // "provider" names the social network for the sign-up endpoint; the social login methods
        // send the same value under "grant_type" instead.
        map.put("provider", "facebook");
        map.put("token", code + "");
        map.put("scope", "read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        // requestWithList takes a list of maps, so the single map is wrapped in a one-element
        // list. Every requestWithList call in this class passes the same false flag.
        client.requestWithList(wrapperCallback, HttpMethod.POST, "/users/social/sign_up/facebook", Arrays.asList(map), false );

    }




    /**
     * Twitter sign-up sends both a token and a secret, but only the token is checked here;
     * loginWithTwitter also rejects an empty secret.
     */
    public void signUpWithTwitter(final ApiCallback<TokenDto> callback, final String code, final String secret) {

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("code is empty");
        }

        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException("uuid is empty");
        }

        Map map = new HashMap<String, String>();
        map.put("provider", "twitter");
        map.put("token", code + "");
        map.put("secret", secret + "");
        map.put("scope", "read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");


        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    // The provider token and secret are saved after the session and before the
                    // caller is notified. They use keys shared with loginWithTwitter, so whichever
                    // flow succeeds last leaves its values there.
                    PrefsHelper.putString(App.getContext(), "twitter_token", code);
                    PrefsHelper.putString(App.getContext(), "twitter_secret", secret);
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/users/social/sign_up/twitter", Arrays.asList(map), false );
    }

    /**
     * Follows the same path as the Facebook sign-up, with "instagram" as the provider and its own
     * endpoint.
     */
    public void signUpWithInstagram(final ApiCallback<TokenDto> callback, final String code){

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("code is empty");
        }

        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException("uuid is empty");
        }

        Map map = new HashMap<String, String>();
        map.put("provider", "instagram");
        map.put("token", code+"");
        map.put("scope","read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");


        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    // Stored under "insta_token", the same key loginWithInstagram writes, so the
                    // latest successful flow wins.
                    PrefsHelper.putString(App.getContext(),"insta_token", code );
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/users/social/sign_up/instagram", Arrays.asList(map), false );

    }



    /**
     * Logs in through /oauth/token with "grant_type" naming the social network. The token and
     * secret are both validated before the UUID check.
     */
    public void loginWithTwitter(final ApiCallback<TokenDto> callback, final String code, final String secret) {

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("code is empty");
        }

        if (TextUtils.isEmpty(secret)) {
            throw new IllegalArgumentException("secret is empty");
        }

        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException("uuid is empty");
        }

        Map map = new HashMap<String, String>();
        map.put("grant_type", "twitter");
        map.put("token", code + "");
        map.put("secret", secret + "");
        map.put("scope", "read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");


        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    PrefsHelper.putString(App.getContext(), "twitter_token", code);
                    PrefsHelper.putString(App.getContext(), "twitter_secret", secret);
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/oauth/token", Arrays.asList(map), false );
    }

    /**
     * Same path as loginWithTwitter but with a single code and no secret; the code is kept under
     * "insta_token" on success.
     */
    public void loginWithInstagram(final ApiCallback<TokenDto> callback, final String code){

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("code is empty");
        }

        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException("uuid is empty");
        }

        Map map = new HashMap<String, String>();
        map.put("grant_type", "instagram");
        map.put("token", code+"");
        map.put("scope","read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");


        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    PrefsHelper.putString(App.getContext(),"insta_token", code );
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/oauth/token", Arrays.asList(map), false );

    }



    /**
     * Email login needs no stored UUID, unlike the social flows. It sends the credentials as form
     * fields with grant_type "password" to /oauth/token.
     */
    public void login(final ApiCallback<TokenDto> callback, String email, String password) {

        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("email is empty");
        }

        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("password is empty");
        }

        Map map = new HashMap<String, String>();
        map.put("email", email + "");
        map.put("password", password + "");
        map.put("grant_type", "password");
        map.put("scope", "read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/oauth/token", Arrays.asList(map), false );

    }



    /**
     * These checks throw without a message, unlike the other social methods, so the exception text
     * cannot tell a missing code from a missing UUID.
     */
    public void loginWithFacebook(final ApiCallback<TokenDto> callback, final String code) {

        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException();
        }

        if (TextUtils.isEmpty(UserPreferences.getInstance(App.getContext()).getOriginalUuid())) {
            throw new IllegalArgumentException();
        }


        Map map = new HashMap<String, String>();
        map.put("grant_type", "facebook");
        map.put("token", code + "");
        map.put("scope", "read write");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final TokenDto token = new Gson().fromJson(result.getBody(), TokenDto.class);
                    AuthSession.saveLogin(token, extractSessionCookie(result));
                    ApiCallbacks.postResult(callback, token);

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/oauth/token", Arrays.asList(map), false );

    }


    /**
     * Renews the access token using the refresh token stored in UserPreferences. With none stored,
     * the caller gets an InternalError through the callback and no request is sent; this method
     * does not throw for a missing token.
     */
    public void refreshToken(final ApiCallback<AccessTokenDto> callback) {

        String refreshToken = UserPreferences.getInstance(App.getContext()).getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            ApiCallbacks.postError(callback, new InternalError());
            return;
        }
        Map map = new HashMap<String, String>();
        map.put("refresh_token", refreshToken + "");
        // No scope is sent here, unlike every login and sign-up request.
        map.put("grant_type", "refresh_token");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final AccessTokenDto accessToken = new Gson().fromJson(result.getBody(), AccessTokenDto.class);
                    // Only the access token is updated through AuthSession; no cookie is read from
                    // this response, unlike the sign-up and login paths.
                    AuthSession.updateAccessToken(accessToken);
                    ApiCallbacks.postResult(callback, accessToken);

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
                // A 401 clears the session only for a logged-in user. Clearing happens before the error
                // is posted, so the caller already sees the cleared state. Other users keep their
                // session and just get the error.
                if(serverError.getStatusCode() == 401 && AuthSession.isLoggedIn()){
                    AuthSession.clearSession();
                }
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/oauth/token", Arrays.asList(map), false);
    }


    /**
     * Posts the stored refresh token to /auth/session and keeps the returned fuelmid cookie.
     *
     * @param callback receives the fuelmid cookie, or null if none was returned
     */
    public void createSession(final ApiCallback<String> callback) {
        // A missing refresh token is handled as in refreshToken: an error goes through the
        // callback and no request is made.
        String refreshToken = UserPreferences.getInstance(App.getContext()).getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            ApiCallbacks.postError(callback, new InternalError());
            return;
        }
        Map map = new HashMap<String, String>();
        // Only the refresh token is sent, with no client id, client secret or grant type.
        map.put("refresh_token", refreshToken + "");

        final ApiCallback<ApiResponse> wrapperCallback = new ApiCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    final String fuelMidCookie = extractSessionCookie(result);

                    // A response without a fuelmid cookie still counts as success: AuthSession is
                    // not touched and the caller receives null.
                    if(fuelMidCookie != null){
                        AuthSession.setTrackingUser(fuelMidCookie);
                    }

                    // On success a null callback is skipped after the cookie has been stored.
                    if (callback != null) {
                        ApiCallbacks.postResult(callback, fuelMidCookie);
                    }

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
                ApiCallbacks.postServerError(callback, serverError);
            }
        };

        client.requestWithList(wrapperCallback, HttpMethod.POST, "/auth/session", Arrays.asList(map), false);
    }


    /**
     * Returns the fuelmid segment, name included, from the Set-Cookie response header, trying the
     * exact name first and then the all-lowercase one. For "fuelmid=abc; Path=/; HttpOnly" the
     * split gives three segments, the first matches after trimming, and "fuelmid=abc" is returned.
     * With no header or no matching segment the result is null.
     */
    private String extractSessionCookie(ApiResponse result) {
        String setCookieStr = result.getHeaders().getString("Set-Cookie");
        if (setCookieStr == null) {
            setCookieStr = result.getHeaders().getString("set-cookie");
        }

        if(setCookieStr != null) {
            // Segments are trimmed before matching because the text after each ';' starts with a
            // space. The first match is returned, so any later fuelmid segment is ignored.
            for (String attrs : setCookieStr.split(";")) {
                attrs = attrs.trim();
                if (attrs.startsWith("fuelmid=")) {
                    return attrs;
                }
            }
        }
        return null;
    }





}
