/*
 * Writes to and clears the WebView cookie store for the app host, and sorts URLs into app-host
 * pages, /r/ redirect links, article pages and ad click links. The cookie methods persist changes
 * at once: flush on Lollipop and later, CookieSyncManager before that. The older path uses the
 * static context, so setContext has to be called first. The URL checks are plain string and path
 * tests.
 */
package calnofen.jp.calnofen.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.URL;

public class CookieUtils {

    private final static String TAG = CookieUtils.class.getSimpleName();
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Webview へcookieを設定する
     * @param cookies cookie
     */
    @SuppressLint("NewApi")
    public static void setCookie(String cookies) {
        if (cookies == null) return;
        CookieManager cookieManager;
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie("app.example", cookies);
        // Below Lollipop the sync manager has to be created with appContext before getInstance can
        // be used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(appContext);
            CookieSyncManager.getInstance().sync();
        }
    }

    @SuppressLint("NewApi")
    public static void clearCookies() {
        CookieManager cookieManager;
        cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Passing null skips the completion callback; flush then writes the emptied store out.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.createInstance(appContext);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * アプリ側のURLであるか
     * @param url URL
     * @return true/false
     */
    public static boolean isAppHost(URL url) {
        if (url == null) {
            return false;
        }
        // Example: app.example and m.app.example match, while myapp.example does not, because a
        // subdomain has to end with ".app.example".
        String host = url.getHost();
        // The app host itself and its subdomains both count.
        return host != null && (host.equals("app.example") || host.endsWith(".app.example"));
    }

    /**
     * リダイレクトリンクである
     * /r/?element=XXXXX
     * /r/?photo=YYYYY
     * /r/?user=ZZZZZ
     * @param url URL
     * @return 判定結果
     */
    public static boolean isRedirectLink(URL url) {
        boolean isRedirectLink = false;
        // The path must be exactly "/r/", so "/r" and "/r/x" fail.
        if (isAppHost(url) && url.getPath().equals("/r/")) {
            String query = url.getQuery();
            if (org.apache.commons.lang.StringUtils.isEmpty(query)) {
                return false;
            }
            String[] params = query.split("&");
            for (String param : params) {
                // A parameter counts only when it has exactly one '=' and one of the three names.
                // In "x=1&photo=7" the second pair makes the result true, but "photo=" splits into
                // one part and "photo=a=b" into three, so neither counts.
                String[] pair = param.split("=");
                if (pair != null && pair.length == 2) {
                    if (pair[0].equals("element") || pair[0].equals("photo") || pair[0].equals("user")) {
                        isRedirectLink = true;
                        break;
                    }
                }
            }
        }
        return isRedirectLink;
    }

    /**
     * 記事URLであるか
     * @param url URL
     * @return 判定結果
     */
    public static boolean isArticleUrl(String url) {
        boolean isArticleUrl = false;
        // Example: for ".../articles/123" the path "/articles/123" splits into "", "articles",
        // "123". The last part is digits and the one before it is "articles", so the result is
        // true. ".../articles/" splits into "", "articles" and fails the digit test.
        if (url.startsWith("https://app.example/articles/")) {

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            String[] pathArray = path.split("/");
            String lastArray = pathArray[pathArray.length - 1];
            String lastOneArray = pathArray[pathArray.length - 2];
            if (lastOneArray.equals("articles") && org.apache.commons.lang.math.NumberUtils.isDigits(lastArray)) {
                isArticleUrl = true;
            }
        }
        return isArticleUrl;
    }

    /**
     * 記事URLから記事IDを取得する
     * @param url URL
     * @return 記事ID。記事URLでない場合は null
     */
    public static String getArticleId(String url) {
        // Returns the last path segment that isArticleUrl has already shown to be digits, e.g.
        // "123".
        if (!isArticleUrl(url)) return null;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String[] pathArray = path.split("/");
        String lastArray = pathArray[pathArray.length - 1];
        return lastArray;
    }

    /**
     * doubleclick ( http://googleads.g.doubleclick.net/pcs/click ) であるか
     * @param url URL
     * @return 判定結果
     */
    public static boolean isDoubleClickUrl(String url) {
        boolean isDoubleClickUrl = false;
        if (url == null) return isDoubleClickUrl;
        // This is a prefix test on the http form only, so an https link does not match.
        if (url.startsWith("http://googleads.g.doubleclick.net/pcs/click")) {
            isDoubleClickUrl = true;
        }
        return isDoubleClickUrl;
    }
}
