package calnofen.jp.calnofen.presentation.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calnofen.jp.calnofen.presentation.view.SettingsFormView;
import calnofen.jp.calnofen.util2.CookieUtils;
import calnofen.jp.calnofen.util2.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sorts the links a web page opens. Links to the app's own screens go to the SettingsFormView:
 * an article page (openArticle), a photo (view=photo_detail, openPhotoDetail), the end of a photo edit
 * (from=photo_edit, finishPhotoEdit), the login page /users/sign_in (openLogin), the sign-up page
 * /users/sign_up (openRegister) and the web session /auth/session (startWebSession). The app's
 * redirect links (/r/?...) open outside through openExternalUrl, links the WebView cannot load (mailto:,
 * tel:, market:, ...) open in another app, and every other page loads in the WebView.
 */
public class LinkWebViewClient extends WebViewClient {
    private static final String TAG = LinkWebViewClient.class.getSimpleName();

    private final Activity activity;
    private final SettingsFormView formView;

    public LinkWebViewClient(Activity activity, SettingsFormView formView) {
        this.activity = activity;
        this.formView = formView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Logger.logVerbose(TAG, "No app for " + url);
            }
            return true;
        }

        URL pageUrl;
        try {
            pageUrl = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        if (!CookieUtils.isAppHost(pageUrl)) {
            return false;
        }
        if (CookieUtils.isRedirectLink(pageUrl)) {
            formView.openExternalUrl(url);
            return true;
        }
        if (CookieUtils.isArticleUrl(url)) {
            formView.openArticle(url);
            return true;
        }
        if ("photo_detail".equals(uri.getQueryParameter("view"))) {
            formView.openPhotoDetail(url);
            return true;
        }
        if ("photo_edit".equals(uri.getQueryParameter("from"))) {
            formView.finishPhotoEdit(url);
            return true;
        }
        String path = uri.getPath();
        if ("/users/sign_in".equals(path)) {
            formView.openLogin();
            return true;
        }
        if ("/users/sign_up".equals(path)) {
            formView.openRegister();
            return true;
        }
        if ("/auth/session".equals(path)) {
            formView.startWebSession();
            return true;
        }
        return false;
    }
}
