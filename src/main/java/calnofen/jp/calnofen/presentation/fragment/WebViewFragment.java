/*
 * Shows one web page in a WebView. The page is loaded with app headers and can be refreshed by
 * pulling down, and a shared loadFailed flag decides when an error overlay covers the page and
 * when it is hidden again. onCreateView() binds the views, onActivityCreated() configures the
 * WebView and starts the first load, onResume()/onPause() add and remove a scroll listener as a
 * pair, and onDestroy() tears the WebView down. Through SettingsFormView, the page side can ask
 * for login, registration, article, photo detail and session screens. Camera and gallery pictures
 * come back through onActivityResult(), where they are sent to a page JavaScript function as
 * base64 JSON.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util2.CookieUtils;
import calnofen.jp.calnofen.util2.ImageUtils;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.KeyContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.LoginActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.SettingsFormView;
import calnofen.jp.calnofen.presentation.web.LinkWebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ウェブビューのFragment
 */
public class WebViewFragment extends BaseFragment implements SettingsFormView, BackPressHandler {
    private static final String TAG = WebViewFragment.class.getSimpleName();

    @Bind(R.id.webview_main)
    WebView mWebView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.included_error_view_layout)
    ErrorLayout mErrorViewLayout;

    /**
     * When this is non-null at onActivityCreated(), it replaces the built-in client below. None of
     * that client's loadFailed, progress or callback-URL handling then runs.
     */
    private WebViewClient webViewClient;

    /**
     * When this is non-null at onActivityCreated(), it replaces the default client, whose progress
     * updates hide the error overlay.
     */
    private WebChromeClient webChromeClient;

    /**
     * Set to true by a main-frame load error. It is cleared by any new navigation, by a tap on the
     * error overlay, by pull-to-refresh and by back. onPageFinished() shows the overlay when it is
     * true, and onProgressChanged() only hides the overlay when it is false.
     */
    private boolean loadFailed;

    private View rootView;

    /**
     * Kept so that onPause() can remove the same listener instance that onResume() added. Each onResume() call creates
     * a new one.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Used both as the activity request code for the camera and as the permission request code
     * that onRequestPermissionsResult() checks.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Used both as the activity request code for the document picker and as a permission request
     * code.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 2;

    /**
     * The MediaStore row that the camera writes into. It is saved and restored through the bundle,
     * so onActivityResult() can still find the photo if the fragment is recreated while the camera
     * is open.
     */
    private Uri cameraImageUri;

    /**
     * Name of the page-side JavaScript function that onActivityResult() calls with the picked
     * image.
     */
    private String callbackName;

    /**
     * This URL is used only when there is no saved state. A URL saved by onSaveInstanceState() takes precedence.
     */
    public static WebViewFragment newInstance(String initialLoadUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // onActivityCreated() reads this key only when savedInstanceState is null.
        args.putString("initialLoadUrlKey", initialLoadUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUriKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ネストroot画面用はレイアウトを変える
        boolean isnestedroot = getArguments().getBoolean("isnestedroot");
        // getBoolean() returns false when the key is absent. newInstance() never sets it, so
        // fragments made only through newInstance() get fragment_webview.
        View view = isnestedroot
                ? inflater.inflate(R.layout.fragment_nested_webview, container, false)
                : inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);

        ErrorLayout iView = (ErrorLayout) view.findViewById(R.id.included_error_view_layout);
        this.mErrorViewLayout = iView;

        // The root view is made focusable in touch mode and takes focus as soon as it is created.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Tapping the error overlay clears loadFailed before reloading. Without that,
        // onPageFinished() of the retry would show the overlay again even if the reload succeeded.
        iView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailed = false;
                mWebView.reload();
            }
        });
        return view;
    }

    /**
     * WebViewの設定を行う。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays a page out at its declared viewport width
        // and zooms out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // DOMストレージ (localStorage) を有効にする
        mWebView.getSettings().setDomStorageEnabled(true);

        // From API 21 the WebView blocks insecure subresources on secure pages by default.
        // Compatibility mode lets some of them load.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 21 以上
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (webViewClient != null){
            // 特別なWebViewClientをカスタムで設定してある場合はそれを使う
            mWebView.setWebViewClient(webViewClient);
        } else{
            // This anonymous subclass adds progress and loadFailed handling on top of
            // LinkWebViewClient, which receives this fragment. Every override calls super first.
            mWebView.setWebViewClient(new LinkWebViewClient(getActivity(), this){

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // A failed load still ends with the progress bar at 100 and hidden, as
                    // onPageFinished() does. The overlay itself waits for onPageFinished().
                    setProgress(100);
                    setProgressVisibility(ProgressBar.INVISIBLE);
                    loadFailed = true;
                }

                // Android 6.0 以降のエラーキャッチ
                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // Main-frame errors reported through this overload are forwarded to the older
                    // one, so loadFailed is set the same way on every API level.
                    super.onReceivedError(view, req, rerr);
                    // Redirect to deprecated method
                    if (req.isForMainFrame()) {
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each new page starts the bar at 0, and onProgressChanged() then moves it up
                    // to 100.
                    setProgress(0);
                    setProgressVisibility(ProgressBar.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    setProgress(100);
                    setProgressVisibility(ProgressBar.INVISIBLE);
                    // The overlay appears only once the page has finished, so an error reported
                    // mid-load is shown after the WebView settles.
                    if (loadFailed) {
                        showErrorLayout();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result;

                    // Any new navigation clears the flag, so an error from the previous page is
                    // not carried into onPageFinished() of this one.
                    loadFailed = false;

                    Uri uri = Uri.parse(url);

                    // Instagram連携対応。redirect_uriへのurlの場合は特別制御
                    boolean isInstagramCallback = "/users/auth/instagram/callback".equals(uri.getPath()) && "app.example".equals(uri.getHost());
                    // On the callback path at that host the WebView does not load the URL. The
                    // token goes to the calling activity as a RESULT_OK extra, and that activity
                    // finishes.
                    if (isInstagramCallback) {
                        String fragment = uri.getFragment();
                        // The token is the URI fragment from index 13 to its end.
                        String token = fragment.substring(13);

                        // 親Activityにトークンを返して終了
                        Intent intent = new Intent();
                        intent.putExtra("access_token", token);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                        result = true;
                    } else {
                        // リンクが押されたかどうかのチェック
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        // Hit-test types above UNKNOWN_TYPE (0) mean the touch point was on a
                        // link, an image or a similar element, so only those navigations log the
                        // pv_count event.
                        if (hitTestResult.getType() > 0) {
                            FirebaseLogger.logCustomEvent("pv_count", null);
                        }

                        // Every other URL is left to LinkWebViewClient, and its answer decides
                        // whether the WebView loads it.
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                    return result;
                }
            });
        }

        // WebViewにクライアントを設定する
        if (webChromeClient != null){
            mWebView.setWebChromeClient(webChromeClient);
        } else{
            // 設定されていない場合はデフォルトを使う
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    setProgress(newProgress);
                    // ローディング度合いが60を超え、読み込みに失敗していなければエラーを消す
                    if (newProgress > 60 && !loadFailed) {
                        hideErrorLayout();
                    }
                }
            });
        }

        // A recreated fragment reopens the URL saved in onSaveInstanceState(). A new one uses the
        // URL given to newInstance().
        String initialLoadUrl = (savedInstanceState != null) ?
                savedInstanceState.getString("savedLoadedUrlKey") :
                getArguments().getString("initialLoadUrlKey");
        // UUID をヘッダにのせてリクエスト
        Map<String, String> header = new HashMap<>();
        // The headers are passed only in this loadUrl() call. No other call in this class sets
        // them.
        header.put("X-CALNOFEN-APP-TYPE", "android");
        String uuid = UserPreferences.getInstance(getActivity()).getOriginalUuid();
        header.put("X-CALNOFEN-APP-UUID", uuid);
        mWebView.loadUrl(initialLoadUrl, header);

        // スワイプリフレッシュ
        mRefreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears loadFailed and reloads. The spinner stops at once rather
                // than waiting for the page, because loading progress is shown by the progress bar
                // instead.
                loadFailed = false;
                mWebView.reload();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with mWebView.onPause() in onPause().
        mWebView.onResume();

        // WebView内のスクロールが最上部の場合のみ、スワイプリフレッシュを有効にする
        mRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // For example, scrollY 0 enables pull-to-refresh and scrollY 120 disables it, so a
                // downward swipe in the middle of a page scrolls the page instead of reloading it.
                if (mWebView.getScrollY() == 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        mWebView.onPause();

        // Removes the listener added in onResume(). Without this, every onResume()/onPause() cycle would leave one
        // more listener on the tree.
        mRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera URI is stored even when it is null, and onCreate() reads it back.
        outState.putParcelable("cameraImageUriKey", cameraImageUri);
        // make sure to persist the latest loaded url to the bundle
        if (mWebView != null) {
            // Saved under the key that onActivityCreated() reads first, so a restored fragment reopens this URL.
            outState.putString("savedLoadedUrlKey", mWebView.getUrl());
        }
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the WebView is detached from its parent before destroy(), so no
        // view still holds a destroyed WebView.
        mWebView.stopLoading();
        ViewGroup webViewContainer = (ViewGroup) mWebView.getParent();
        if (webViewContainer != null) {
            webViewContainer.removeView(mWebView);
        }
        mWebView.destroy();

        super.onDestroy();
    }

    /***
     * 以下 SettingsFormView 実装
     */
    @Override
    public void openExternalUrl(String name) {
        ((BaseActivity)getActivity()).openUrl(name);
    }

    @Override
    public void openLogin() {
        if (mWebView != null) {
            // The current page URL is stored in AuthSession and is also put in the login intent.
            // Nothing happens when the WebView or the activity is gone.
            AuthSession.INSTANCE.setProfile(new KeyContent(mWebView.getUrl()));

            BaseActivity activity = (BaseActivity)getActivity();
            if (activity != null) {
                String url = mWebView.getUrl();
                activity.startActivityOptionally(LoginActivity.createIntentWithUrl(activity, url), false, false);
            }
        }
    }

    @Override
    public void openRegister() {
        if(mWebView != null) {

            AuthSession.INSTANCE.setProfile(new KeyContent(mWebView.getUrl()));

            BaseActivity activity = (BaseActivity)getActivity();
            if (activity != null) {
                // Same URL hand-off as openLogin, but to the registration screen in MAIN layout.
                Intent intent = RegisterActivity.newIntent(activity, RegisterActivity.LayoutMode.MAIN, new KeyContent(mWebView.getUrl()));
                activity.startActivityOptionally(intent, false, false);
            }
        }
    }

    @Override
    public void openPhotoPost() {

        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            activity.openPhotoPostView();
        }
    }

    @Override
    public void openArticle(String email) {
        String movieString = Uri.parse(email).getQueryParameter("is_movie");
        // When is_movie is empty or missing, the value becomes "0". Only "1" opens the
        // article as a movie, so is_movie=1 is a movie and is_movie=0 or any other value is not.
        if (org.apache.commons.lang.StringUtils.isEmpty(movieString)) {
            movieString = "0";
        }
        // The article id comes from CookieUtils.getArticleId() applied to the same URL string.
        Intent intent = ArticleDetailActivity.createIntent(getContext(), CookieUtils.getArticleId(email), movieString.equals("1"), null);
        BaseActivity activity = (BaseActivity)getActivity();
        activity.startActivityOptionally(intent, false, false);
    }

    @Override
    public void setPassword(String password) {

    }

    @Override
    public void openPhotoDetail(String bio) {
        Uri uri = Uri.parse(bio);
        // Only URLs with view=photo_detail open the detail screen. For any other view value, only
        // a verbose log line is written.
        if ((uri.getQueryParameter("view")).equals("photo_detail")) {
            String photoId = uri.getQueryParameter("photo_id");
            String fromType = uri.getQueryParameter("from");
            // The from parameter picks the navigation type and the query parameter that fills
            // keyword. For example, from=category&category_name=x gives CATEGORY with keyword x.
            // from=photo and from=one_photo keep keyword empty, and any unlisted from value leaves
            // navigationtype null.
            PhotoDetailActivity.NavigationType navigationtype = null;
            String keyword = "";
            if (fromType.equals("category")) {
                navigationtype = PhotoDetailActivity.NavigationType.CATEGORY;
                keyword = uri.getQueryParameter("category_name");
            } else if (fromType.equals("idea")) {
                navigationtype = PhotoDetailActivity.NavigationType.ARTICLE;
                keyword = uri.getQueryParameter("idea_id");
            } else if (fromType.equals("keyword")) {
                navigationtype = PhotoDetailActivity.NavigationType.KEYWORD;
                keyword = uri.getQueryParameter("keyword");
            } else if (fromType.equals("user")) {
                navigationtype = PhotoDetailActivity.NavigationType.USER;
                keyword = uri.getQueryParameter("user_alias");
            } else if (fromType.equals("like")) {
                navigationtype = PhotoDetailActivity.NavigationType.LIKE;
                keyword = uri.getQueryParameter("user_alias");
            } else if (fromType.equals("photo")) {
                navigationtype = PhotoDetailActivity.NavigationType.PHOTO;
            } else if (fromType.equals("one_photo")) {
                navigationtype = PhotoDetailActivity.NavigationType.ONE_PHOTO;
            }
            String authorUserId = uri.getQueryParameter("author_user_id");
            PhotoContent photoContent = new PhotoContent(navigationtype, keyword, photoId, authorUserId, null);

            getBaseActivity().startActivityOptionally(PhotoDetailActivity.newIntent(getContext(), photoContent), false, false);
        } else {
            Logger.logVerbose(TAG, "view does not match");
        }
    }

    @Override
    public void finishPhotoEdit(String homeUrl) {
        Uri uri = Uri.parse(homeUrl);
        // Only from=photo_edit ends the host activity with RESULT_OK. Any other value is only
        // logged.
        if ((uri.getQueryParameter("from")).equals("photo_edit")) {
            Activity activity = getActivity();

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            Logger.logVerbose(TAG, "from does not match");
        }
    }

    @Override
    public void setLocation(String url) {

    }

    @Override
    public void startWebSession() {

        // A user not logged in goes straight to registration through openRegister. A logged-in user
        // first gets a session; only a failed request shows the network error.
        if (!AuthSession.isLoggedIn()) {
            openRegister();

        } else {

            showLoadingDialog(LoadingDialog.ConnectionState.Connecting);
            // Success only closes the loading dialog. Both failure paths close it and then let
            // showNetworkErrorOrBack() choose between a message and the overlay.
            new UserAuthService().createSession(new ApiCallback<String>() {
                @Override
                public void onSuccess(String authToken) {
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(Throwable t) {
                    dismissLoadingDialog();
                    showNetworkErrorOrBack();
                }

                @Override
                public void onServerError(ServerErrorResponseDto error) {
                    dismissLoadingDialog();
                    showNetworkErrorOrBack();
                }
            });
        }
    }

    /**
     * canGoBack に応じてネットワークエラーのメッセージまたはエラー画面を表示する
     */
    private void showNetworkErrorOrBack() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) return;
        if (mWebView == null) return;

        // With back history, the current page stays and a message is shown. With none there is
        // nothing to return to, so the full error overlay covers the page.
        if (mWebView.canGoBack()) {
            activity.showErrorMessage(activity, ErrorType.COMMON_NETWORK_ERROR2);
        } else {
            showErrorLayout();
        }
    }

    /***
     * 以下 BackPressHandler 実装
     */

    @Override
    public Boolean handleBackPress() {
        // Returns true when the WebView stepped back in its own history, and false so the caller
        // handles back itself. loadFailed is cleared and the overlay hidden so the previous page
        // does not inherit the error view.
        if (mWebView.canGoBack()) {
            loadFailed = false;
            mWebView.goBack();
            hideErrorLayout();
            return true;
        }
        return false;
    }

    private void launchCamera() {

        // The file name is the current time in milliseconds plus .jpg. The row is inserted before
        // the camera runs, and the camera fills it through EXTRA_OUTPUT.
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // The camera result carries no URI, so onActivityResult() reads cameraImageUri instead.
        startActivityForResult(captureImage, REQUEST_IMAGE_CAPTURE);
    }

    private void launchGallery() {
        // With CATEGORY_OPENABLE, only image documents that can be opened as streams are offered.
        // The chosen URI comes back in intent.getData().
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick or capture does nothing at all, not even log.
        if (resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = null;
            // Camera images are read from the URI saved in launchCamera(), and gallery images from
            // the result intent. Any other request code leaves bitmap null, which takes the
            // failure log branch.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {

                // カメラ
                bitmap = ImageUtils.loadScaledBitmap(getActivity(), cameraImageUri, false);
            } else if (requestCode == REQUEST_CHOOSE_IMAGE) {

                // ギャラリー
                bitmap = ImageUtils.loadScaledBitmap(getActivity(), intent.getData(), true);

            }
            if (bitmap != null) {
                // Width and height are read before recycle() releases the bitmap. The page
                // receives the scaled size, not the size of the original file.
                int width =  bitmap.getWidth();
                int height = bitmap.getHeight();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The image is re-encoded at JPEG quality 100, so byteCount is the size of this
                // new JPEG rather than of the source file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                bitmap.recycle();
                byte[] rawData = outputStream.toByteArray();
                int byteCount = rawData.length;
                // Base64.DEFAULT inserts line breaks, and JSONObject.toString() escapes them, so
                // the argument stays a single JavaScript literal.
                String base64 = Base64.encodeToString(rawData, Base64.DEFAULT);

                JSONObject obj = new JSONObject();
                Logger.logWarning(TAG,"attach file: width = " + width + ", height = " + height + ", byteCount = " + byteCount);

                try {
                    obj.put("base64_image", base64);
                    obj.put("width", width);
                    obj.put("height", height);
                    obj.put("byte", byteCount);
                } catch (JSONException e) {
                    Logger.logVerbose(TAG, "Json parse is failed " + e.toString());
                    return;
                }

                // For example, callbackName cb gives
                // javascript:cb({"base64_image":...,"width":...,"height":...,"byte":...}). The
                // result callback is null, so the script's return value is ignored.
                String callbackReadyFunction = "javascript:"+ callbackName + "(" + obj.toString() + ")";
                mWebView.evaluateJavascript(callbackReadyFunction, null);

            } else {

                Logger.logVerbose(TAG, "Failed to get the optimized image");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The image request codes also serve as permission request codes, so only these two are
        // handled here.
        if (requestCode == REQUEST_IMAGE_CAPTURE || requestCode == REQUEST_CHOOSE_IMAGE) {
            BaseActivity activity = getBaseActivity();

            if (activity != null) {

                // 現時点で許可されているかどうかの確認
                boolean cameraPermissionGranted = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                // Both flags start from the current grant state, so a permission granted earlier
                // counts even if it is missing from this result.
                boolean writeExternalPermissionGranted = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                // The loop can only turn a flag to true, and only when the result entry says
                // granted and the system check agrees.
                for( int i = 0; i < grantResults.length; i++ ) {

                    // permissions の中に対象の Permission があり、かつ許可されたかを確認する
                    if(permissions[i].equals(Manifest.permission.CAMERA)  && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (activity != null && PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            cameraPermissionGranted = true;
                        }
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (activity != null && PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            writeExternalPermissionGranted = true;
                        }
                    }
                }

                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE, while the gallery needs
                // only WRITE_EXTERNAL_STORAGE. When a needed permission is missing, nothing is
                // launched and no message appears.
                if (requestCode == REQUEST_IMAGE_CAPTURE) {
                    if (cameraPermissionGranted && writeExternalPermissionGranted) {
                        launchCamera();
                    }
                }
                if (requestCode == REQUEST_CHOOSE_IMAGE) {
                    if (writeExternalPermissionGranted) {
                        launchGallery();
                    }
                }
            }
        }
    }

    private void showErrorLayout() {

        // The null check lets the web clients call this safely after the views are unbound.
        if (mErrorViewLayout != null) {
            mErrorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorLayout() {

        if (mErrorViewLayout != null) {
            mErrorViewLayout.setVisibility(View.GONE);
        }
    }

    public void setProgressVisibility(int progressVisibility) {

        // mProgressBar is null when the layout has no progress_bar, because the binder looks it up
        // as optional. In that case the activity's progress indicator is used instead.
        if (mProgressBar != null) {

            mProgressBar.setVisibility(progressVisibility);

        } else {
            // Fragment にプログレスバーが無い場合は Activity のものを使う
            BaseActivity activity = getBaseActivity();

            if (activity != null) {
                activity.setProgressVisibility(progressVisibility);
            }
        }
    }

    public void setProgress(int progress) {

        // The value runs from 0 to 100. It comes from onPageStarted(), onProgressChanged(),
        // onPageFinished() and onReceivedError().
        if (mProgressBar != null) {

            mProgressBar.setProgress(progress);

        } else {
            // Fragment にプログレスバーが無い場合は Activity のものを使う
            BaseActivity activity = getBaseActivity();

            if (activity != null) {
                activity.setProgressValue(progress);
            }
        }
    }
}
