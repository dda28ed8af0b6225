package calnofen.jp.calnofen.util2;

import android.net.Uri;

public class UrlUtils {

    private final static String TAG = UrlUtils.class.getSimpleName();

    /**
     * ホストを取得する
     * @param url url
     * @return ホスト。取得できない場合は url のまま、null の場合は空文字
     */
    public static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        // Strings without a scheme, such as "example.com/path", parse with no host, so the input
        // is returned unchanged.
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getHost();
    }
}
