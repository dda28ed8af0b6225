/*
 * Sends JSON API requests over OkHttp and reports each outcome through an ApiCallback. The public
 * request methods build either a GET query string or a JSON body, depending on the HTTP method,
 * and all end in execute. execute builds the Request against the base URL and enqueues it. A 200
 * response is copied into an ApiResponse; any other status is parsed into a
 * ServerErrorResponseDto, and a 401 for a logged-in user starts a token refresh. One OkHttpClient
 * per instance, carrying the access token read at construction, serves every call and cancelAll.
 */
package calnofen.jp.calnofen.network;

import android.content.Context;
import android.os.Bundle;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
	private static final String TAG = ApiClient.class.getSimpleName();
	/**
	 * 15 * 1000 = 15000 ms; execute hands it to HttpClientFactory, which reads it only when
	 * createClient builds a client.
	 */
	private int timeoutMillis = 15 * 1000;
	// HTTPアクセス用クライアントの生成
	private OkHttpClient client = null;

	/**
	 * The calnofen.api.baseUrl system property can override this, and the paths given to the
	 * request methods are appended to it as they are.
	 */
	private String baseUrl = System.getProperty("calnofen.api.baseUrl", "https://api.sampleapp.example/api/v1");
	private Context context;

	public ApiClient(Context context)
	{
		this.context = context;
		// The bearer token is read once here and fixed inside the client's interceptor, so a token
		// saved later is only sent by a new ApiClient.
		this.client = HttpClientFactory.createClient(UserPreferences.getInstance(App.getContext()).getAccessToken());
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * Only POST, PUT and DELETE take a JSON body, so a GET with non-null params throws. Null
	 * params of any method go through request instead, so a null POST sends "{}".
	 */
	public void requestWithJson(ApiCallback<ApiResponse> callback, HttpMethod method, String url,
								JSONObject params)
	{
		// params が nullだったとしても正しく処理できる
		if (params == null) {
			request(callback, method, url);
		} else if (HttpMethod.POST.getValue() == method.getValue()
				|| HttpMethod.PUT.getValue() == method.getValue()
				|| HttpMethod.DELETE.getValue() == method.getValue()) {
			execute(callback, method, url, params.toString());
		} else {
			throw new IllegalArgumentException("error : method is not implemented");
		}
	}

	/**
	 * GET turns params into a query string appended to the URL, e.g. {"id":"3"} gives "?id=3".
	 * POST, PUT and DELETE send them as a JSON object, and any other method throws before anything
	 * is sent.
	 */
	public void requestWithParams(ApiCallback<ApiResponse> callback, HttpMethod method, String url,
								  Map<String, String> params)
	{
		String paramsStr = "";
		if (HttpMethod.GET.getValue() == method.getValue()) {
			paramsStr = toQueryString(params);
		} else if (HttpMethod.POST.getValue() == method.getValue()
				|| HttpMethod.PUT.getValue() == method.getValue()
				|| HttpMethod.DELETE.getValue() == method.getValue()) {
			paramsStr = toJsonBody(params);
		} else {
			throw new IllegalArgumentException("error : method is not implemented");
		}
		execute(callback, method, url, paramsStr);
	}

	/**
	 * Sends no parameters: GET gets an empty map, so the URL stays unchanged, and the body methods
	 * get an empty JSONObject, sent as "{}".
	 */
	public void request(ApiCallback<ApiResponse> callback, HttpMethod method, String url)
	{
		if (HttpMethod.GET.getValue() == method.getValue()) {
			requestWithParams(callback, method, url, new HashMap<String, String>());
		} else if (HttpMethod.POST.getValue() == method.getValue()
				|| HttpMethod.PUT.getValue() == method.getValue()
				|| HttpMethod.DELETE.getValue() == method.getValue()) {
			requestWithJson(callback, method, url, new JSONObject());
		} else {
			throw new IllegalArgumentException("error : method is not implemented");
		}
	}

	/**
	 * Only the first map is used, except for POST or PUT with isJsonArray, which sends every map
	 * as a JSON array. A non-null list needs at least one map for get(0), and DELETE is rejected
	 * here.
	 */
	@Deprecated
	public void requestWithList(ApiCallback<ApiResponse> callback, HttpMethod method, String url,
								List<Map<String, String>> params, boolean isJsonArray)
	{
		String paramsStr = "";
		if (HttpMethod.GET.getValue() == method.getValue()) {
			paramsStr = toQueryString((params != null) ? params.get(0) : null);
		} else if (HttpMethod.POST.getValue() == method.getValue()
				|| HttpMethod.PUT.getValue() == method.getValue()) {
			paramsStr = isJsonArray ?
					toJsonArrayString(params) :
					toJsonBody((params != null) ? params.get(0) : null);
		} else {
			throw new IllegalArgumentException("error : method is not implemented");
		}
		execute(callback, method, url, paramsStr);
	}

	/**
	 * Runs on the caller's thread up to enqueue; the callback methods are then invoked on OkHttp's
	 * background thread, not the main thread.
	 */
	private void execute(final ApiCallback<ApiResponse> callback, HttpMethod method, String url,
						 String paramsStr)
	{
		// Without a connection the callback gets onFailure at once and no request is built.
		if (!NetworkUtils.isConnected(context)) {
			if (callback != null) {
				callback.onFailure(new Exception("no address associated with hostname"));
			}
			return;
		}

		// For example, url "/users" becomes the base URL followed by "/users".
		String currentUrlFull = getBaseUrl() + url;
		Logger.logDebug(TAG, "access:" + currentUrlFull);

		// HTTP Request
		Request request = null;

		// GET carries its parameters in the URL, so here paramsStr is a query string or empty.
		if (HttpMethod.GET.getValue() == method.getValue()) {
			request = new Request.Builder()
					.url(currentUrlFull + paramsStr)
					.get()
					.build();
			Logger.logDebug(TAG, "method:" + method);
			Logger.logDebug(TAG, "parameter:" + paramsStr);
		} else if (HttpMethod.POST.getValue() == method.getValue()
				|| HttpMethod.PUT.getValue() == method.getValue()
				|| HttpMethod.DELETE.getValue() == method.getValue()) {
			// POST, PUT and DELETE share one JSON body built from paramsStr.
			RequestBody postBody = RequestBody.create(
					MediaType.parse("application/json; charset=utf-8")
					, paramsStr);
			Logger.logDebug(TAG, "method:" + method);
			Logger.logDebug(TAG, "parameter:" + paramsStr);

			if (HttpMethod.POST.getValue() == method.getValue()) {
				request = new Request.Builder()
						.url(currentUrlFull)
						.post(postBody)
						.build();
			}

			if (HttpMethod.PUT.getValue() == method.getValue()) {
				request = new Request.Builder()
						.url(currentUrlFull)
						.put(postBody)
						.build();
			}

			if (HttpMethod.DELETE.getValue() == method.getValue()) {
				request = new Request.Builder()
						.url(currentUrlFull)
						.delete(postBody)
						.build();
			}
		}

		// An exception thrown while enqueueing is only logged, so the callback hears nothing in
		// that case.
		try {
			// HTTPリクエストに対するコールバック設定をします。
			HttpClientFactory.setContextIfAbsent(context);
			HttpClientFactory.setTimeoutMillis(timeoutMillis);

			client.newCall(request).enqueue(new Callback()
			{
				@Override
				public void onFailure(Call call, IOException e)
				{
					// Calls cancelled through cancelAll report nothing to the callback.
					if (!call.isCanceled() && callback != null) {
						callback.onFailure(e);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException
				{
					ApiResponse apiResponse = new ApiResponse();
					// Stored as text, e.g. 404 becomes "404".
					apiResponse.setStatusCode(response.code() + "");
					Logger.logDebug(TAG, "status code:" + response.code() + " request:"
							+ response.request());

					Headers headers = response.headers();
					Bundle headersBundle = new Bundle();
					// A Bundle keeps one value per key, so when a header name repeats, the last
					// value wins.
					for (int i = 0; i < headers.size(); ++i) {
						headersBundle.putString(headers.name(i), headers.value(i));
						Logger.logDebug(TAG, "header:" + headers.name(i) + " : " + headers.value(i));
					}
					apiResponse.setHeaders(headersBundle);

					String responseString = null;
					ResponseBody responseBody = response.body();
					if (responseBody != null) {
						// string() reads the whole body and can be called only once, so the text
						// is kept here for both the ApiResponse and the error parsing.
						responseString = responseBody.string();
					}
					apiResponse.setBody(responseString);
					Logger.logDebug(TAG, "response:" + responseString);

					// Only 200 counts as success; any other code, including 201 or 204, goes to
					// onServerError.
					if (200 == response.code()) {
						if (callback != null) {
							callback.onSuccess(apiResponse);
						}
					} else {
						ServerErrorResponseDto errorModel = null;
						// An empty or missing body yields a blank error model, which still gets
						// the status code below.
						if (org.apache.commons.lang.StringUtils.isEmpty(responseString)) {
							errorModel = new ServerErrorResponseDto();
						} else {
							try {
								// Gson fills the model first, then the JSONObject pass overwrites
								// the message and code from the top-level "message" and "code"
								// keys. If "code" is missing, getString throws after the message
								// was already set, so the model keeps the new message and the code
								// from Gson.
								errorModel = new Gson().fromJson(responseString,  ServerErrorResponseDto.class);

								try {
									JSONObject jsonObject = new JSONObject(responseString);
									if (jsonObject != null) {
										errorModel.setErrorMessage(jsonObject.getString("message"));
										errorModel.setErrorCode(jsonObject.getString("code"));
									}
								} catch (JSONException e) {
									Logger.logVerbose(TAG, "parse error:[error_detail]");
								}
							} catch (JsonSyntaxException e) {
								Logger.logVerbose(TAG, "response is invalid json");
								// A body that is not valid JSON falls back to a blank model.
								errorModel = new ServerErrorResponseDto();
							}
						}

						errorModel.setStatusCode(response.code());

						// Runs before onServerError, so a refresh has already started when the
						// callback sees the 401.
						handleUnauthorized(response);

						if (callback != null) {
							callback.onServerError(errorModel);
						}
					}
				}
			});
		} catch (Exception e) {
			Logger.logVerbose(TAG, e.getMessage());
		} finally {
			HttpClientFactory.attachClient(client);
		}
	}

	public void cancelAll()
	{
		if (client != null) {
			// Cancels both queued and running calls of this instance's client.
			client.dispatcher().cancelAll();
		}
	}

	/**
	 * 配列のMapをGetの引数に変換します
	 */
	public String toQueryString(Map<String, String> params)
	{
		if (params == null) {
			return "";
		}

		// Entries are joined in the map's iteration order, e.g. {"a":"1","b":"2"} in that order
		// gives "?a=1&b=2"; an empty map gives "".
		String queryString = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			queryString += (queryString.equals("") ? "?" : "&");
			queryString += entry.getKey() + "=" + entry.getValue();
		}
		return queryString;
	}

	/**
	 * 配列のMapをJSONに変換します
	 */
	public String toJsonBody(Map<String, String> params)
	{
		// Execute sends this empty string as the body of POST, PUT or DELETE.
		if (params == null) {
			return "";
		}

		JSONObject json = new JSONObject(params);
		return json.toString();
	}

	/**
	 * MapのリストをJSON配列の文字列に変換します
	 */
	public String toJsonArrayString(List<Map<String, String>> params)
	{
		String jsonStr = "[";

		for (Map<String, String> paramMap : params) {
			JSONObject jsonObject = new JSONObject(paramMap);
			// The first object is appended without a comma because the string is still "["; each
			// later one gets a leading comma. Two maps give "[{...},{...}]" and an empty list
			// gives "[]".
			jsonStr += jsonStr.equals("[") ?
					jsonObject.toString() :
					("," + jsonObject.toString());
		}

		jsonStr += "]";
		return jsonStr;
	}

	private void handleUnauthorized(Response response) {
		boolean isUnauthorizedCode = response.code() == 401;
		boolean isLoggedInUnauthorized = isUnauthorizedCode && AuthSession.isLoggedIn();
		// A 401 from the token endpoint itself is excluded so it does not start another refresh.
		// refreshToken gets no callback, so its result is not reported here.
		boolean isRequestTokenError = response.request() != null
				&& response.request().url() != null
				&& response.request().url().toString().endsWith("/oauth/token");

		// Only a 401 for a logged-in user triggers the refresh.
		if (isLoggedInUnauthorized && response.request() != null
				&& response.request().url() != null && !isRequestTokenError) {
			UserAuthService userAuthService = new UserAuthService();
			userAuthService.refreshToken(null);
		}
	}
}
