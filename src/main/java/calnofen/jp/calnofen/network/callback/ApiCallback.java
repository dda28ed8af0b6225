package calnofen.jp.calnofen.network.callback;

import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;

/**
 * Handles success or failure of a callback - acts as a promise for Api requests.
 */
public interface ApiCallback<T> {
	/**
	 * HTTPの通信状態が200以外だったときに呼ばれるメソッドです。
	 */
	void onServerError(ServerErrorResponseDto error);

	/**
	 * HTTPの通信状態が200のときに呼ばれるメソッドです。
	 */
	void onSuccess(T response);

	/**
	 * HTTP のリクエストでエラーが起きたときに呼ばれるメソッドです。
	 * 通信接続エラーなどサーバーへのリクエスト自体が失敗した可能性が考えられます。
	 */
	void onFailure(Throwable error);
}
