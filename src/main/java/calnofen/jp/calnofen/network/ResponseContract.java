package calnofen.jp.calnofen.network;

import android.os.Parcelable;

/**
 * <p>API 通信の結果を入れる Parcelable な箱クラスのマーカーインターフェースです。
 *
 * @see ApiResponse
 */
public interface ResponseContract extends Parcelable {
}
