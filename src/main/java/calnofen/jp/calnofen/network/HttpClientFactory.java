/*
 * Holds static state shared by every client it builds: the user agent, the first context given and
 * the connect timeout. init stores the context and builds the user agent on the main thread,
 * posting there when called from another thread. createClient reads the current state at build
 * time, so later changes only reach clients built afterwards. Each client gets a HeaderInterceptor
 * that sets common headers on every request.
 */
package calnofen.jp.calnofen.network;

import android.content.Context;
import android.webkit.WebSettings;

import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.util2.AppVersionHelper;
import calnofen.jp.calnofen.util2.MainThread;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClientFactory
{
	private static final String TAG = HttpClientFactory.class.getSimpleName();

	/**
	 * Stays "android" until buildUserAgent runs, so clients built earlier send this value.
	 */
	private static String userAgent = "android";

	private static Context context = null;

	// タイムアウト時間（ミリ秒）
	private static int timeoutMillis = 15 * 1000;

	public static void init(final Context context) {
		setContextIfAbsent(context);

		if (MainThread.isMainThread()) {
			buildUserAgent(context);
		} else {
			MainThread.post(new Runnable() {
				public void run() {
					buildUserAgent(context);
				}
			});
		}
	}

	public static void setTimeoutMillis(int timeoutMillis) {
		HttpClientFactory.timeoutMillis = timeoutMillis;
	}

	public static OkHttpClient createClient(String token)
	{
		return new OkHttpClient.Builder()
				.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				// 全アクセスに対してuser-agent等のヘッダをつける
				.addInterceptor(new HeaderInterceptor(
						context,
						userAgent,
						token))
				.build();
	}

	/**
	 * HTTPリクエストに対してネットワークアクセスを行う前に割り込んで処理をする
	 */
	private static class HeaderInterceptor extends Object implements Interceptor
	{
		private String userAgent;
		private String token;
		private Context context;

		public HeaderInterceptor(Context context, String userAgent, String token)
		{
			this.userAgent = userAgent;
			this.token = token;
			this.context = context;
		}

		/**
		 * The UUID is read from UserPreferences on each request, while the user agent and token
		 * stay as they were when the client was built.
		 */
		public Response intercept(Chain chain) throws IOException
		{
			return chain.proceed(chain.request()
					.newBuilder()
					.removeHeader("User-Agent")   // 既存のヘッダを削除してカスタムヘッダを使用
					.addHeader("User-Agent", userAgent)
					.addHeader("Content-Type", "application/json")
					.addHeader("Accept", "application/json")
					.addHeader("X-CALNOFEN-APP-TYPE", "android")
					.addHeader("X-CALNOFEN-APP-UUID", UserPreferences.getInstance(context).getOriginalUuid())
					.addHeader("Authorization", "Bearer " + token)
					.build());
		}
	}

	/**
	 * 何も処理しません。
	 * @param client　HttpClientFactory で build された OkHttpClient
     */
	public static void attachClient(OkHttpClient client)
	{
	}

	/**
	 * WebView の既定 User-Agent にアプリ名とバージョンを付加します。
	 */
	private static void buildUserAgent(Context context)
	{
		// The result is the default WebView agent followed by " SampleApp/" and the version name.
		userAgent = WebSettings.getDefaultUserAgent(context)
				+ " SampleApp/"
				+ AppVersionHelper.getVersionName(context);
	}

	/**
	 * Context が保持されていない場合はインスタンス変数に代入します。
	 * Context が保持されている場合は何もしません
	 */
	public static void setContextIfAbsent(Context context) {
		// The first non-null context wins; later calls never replace it.
		if (HttpClientFactory.context == null) {
			HttpClientFactory.context = context;
		}
	}
}
