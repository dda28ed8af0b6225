/*
 * Delivers ApiCallback results on the main thread: each method posts a Runnable through
 * MainThread, which then calls onSuccess, onFailure or onServerError.
 */
package calnofen.jp.calnofen.network.callback;

import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.util2.MainThread;

/**
 * Http 通信の成功、失敗を表すメソッドを持つ ApiCallback インターフェースの
 * ディスパッチを管理するクラスです。
 * コールバックのメソッドをメインスレッドで呼び出します。
 */
public class ApiCallbacks {

	/**
	 * The callback is checked for null only when the Runnable runs, and the raw type hands result
	 * to onSuccess unchecked.
	 */
	public static void postResult(final ApiCallback callback, final Object result) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		});
	}

	public static void postError(final ApiCallback callback, final Throwable error) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFailure(error);
				}
			}
		});
	}

	public static void postServerError(final ApiCallback callback, final ServerErrorResponseDto error) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onServerError(error);
				}
			}
		});
	}
}
