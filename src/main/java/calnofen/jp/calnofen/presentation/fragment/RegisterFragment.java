/*
 * Drives the sign-up screen. It inflates whatever layout id newInstance was given, turns the
 * policy, terms and login phrases into tappable links, and starts Facebook, Twitter, Instagram,
 * mail or login flows from button taps. The three presenters are created and attached in onCreate,
 * and they report back through the ErrorView callbacks, which dismiss the loading dialog and then
 * open the main screen or show a message. Activity results reach onActivityResult, either directly
 * or through handleActivityResult, and are routed by request code to the Twitter client, the
 * Facebook callback manager, the Instagram presenter or the mail-register success message.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.AdConstants;
import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.LoginActivity;
import calnofen.jp.calnofen.presentation.activity.MailLoginActivity;
import calnofen.jp.calnofen.presentation.activity.MailRegisterActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.presenter.AccountLinkPresenter;
import calnofen.jp.calnofen.presentation.presenter.AuthPresenter;
import calnofen.jp.calnofen.presentation.presenter.FacebookLoginPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.text.LinkTextApplier;
import calnofen.jp.calnofen.presentation.text.LinkTextItem;
import calnofen.jp.calnofen.presentation.view.ErrorView;
import calnofen.jp.calnofen.util.AdjustSetup;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.PrefsHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single ErrorView for all three presenters, so the same callbacks end every sign-up
 * route, whichever service started it.
 */
public class RegisterFragment extends BaseFragment implements ErrorView {
    private static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Facebook Callback
     */
    CallbackManager callbackManager;
    /**
     * Created in onCreate and given callbackManager there; onDestroy detaches it and sets the
     * field to null.
     */
    private FacebookLoginPresenter facebookPresenter;
    /**
     * AuthClient for Twitter request
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Receives the Twitter token and secret from the authorize callback in OnClickTwitterRegister.
     */
    private AuthPresenter twitterPresenter;
    /**
     * Receives the Instagram access token read from the web view's activity result.
     */
    private AccountLinkPresenter instagramPresenter;

    /**
     * The layout id is stored under the enum constant's name string, and onCreateView reads it
     * back by the same key.
     */
    public static RegisterFragment newInstance(int layoutResId) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putInt(ArgKey.LAYOUT_RESOURCE_ID.name(), layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized with the application object before the CallbackManager is
        // created. signUp gets the same manager that onActivityResult later feeds Facebook results
        // into.
        com.facebook.FacebookSdk.sdkInitialize(App.getInstance());
        callbackManager = CallbackManager.Factory.create();
        facebookPresenter = new FacebookLoginPresenter();
        facebookPresenter.attachView(this);
        facebookPresenter.signUp(callbackManager);

        twitterPresenter = new AuthPresenter();
        twitterPresenter.attachView(this);

        instagramPresenter = new AccountLinkPresenter();
        instagramPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; no default layout is used if the key is absent.
        final View rootView = inflater.inflate(getArguments().getInt(ArgKey.LAYOUT_RESOURCE_ID.name()), container, false);

        // ButterKnife Binding
        ButterKnife.bind(this, rootView);

        // Privacy policy and terms links
        TextView privacyTermsText = (TextView) rootView.findViewById(R.id.txt_mes1);
        // Layouts without txt_mes1 skip the policy and terms links, so layout variants may leave
        // that text out.
        if (privacyTermsText != null) {
            List<LinkTextItem> privacyTermsLinks = new ArrayList<>();
            LinkTextItem privacyLink = new LinkTextItem(getString(R.string.link_privacy));
            // Both links get bold type, the webTextLink color and no underline. A tap opens the
            // page in WebViewActivity with a back icon and the link label as the toolbar title.
            privacyLink.setTypeface(Typeface.DEFAULT_BOLD).setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.webTextLink)).setUnderlined(false).setOnLinkClickListener(new LinkTextItem.OnLinkClickListener() {
                @Override
                public void onLinkClick(String tag) {
                    Intent intent = WebViewActivity.newIntent(getContext(),
                            NavigationIcon.BACK,
                            ToolbarAction.DEFAULT,
                            true,
                            getString(R.string.link_privacy),
                            "https://beautyapp.example/privacy/");
                    ((BaseActivity) getActivity()).startActivityOptionally(intent, false, false);
                }
            });
            privacyTermsLinks.add(privacyLink);
            LinkTextItem termsLink = new LinkTextItem(getString(R.string.link_terms));
            termsLink.setTypeface(Typeface.DEFAULT_BOLD).setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.webTextLink)).setUnderlined(false).setOnLinkClickListener(new LinkTextItem.OnLinkClickListener() {
                @Override
                public void onLinkClick(String tag) {
                    Intent intent = WebViewActivity.newIntent(getContext(),
                            NavigationIcon.BACK,
                            ToolbarAction.DEFAULT,
                            true,
                            getString(R.string.link_terms),
                            "https://beautyapp.example/tos/");
                    ((BaseActivity) getActivity()).startActivityOptionally(intent, false, false);
                }
            });
            privacyTermsLinks.add(termsLink);
            new LinkTextApplier(privacyTermsText).addLinks(privacyTermsLinks).apply();
        }

        // Login link
        TextView loginText = (TextView) rootView.findViewById(R.id.txt_mes2);
        // As with txt_mes1, a layout without txt_mes2 gets no login link. This link opens
        // LoginActivity, not the MailLoginActivity that the login button opens.
        if (loginText != null) {
            List<LinkTextItem> loginLinks = new ArrayList<>();
            LinkTextItem loginLink = new LinkTextItem(getString(R.string.link_login));
            loginLink.setTypeface(Typeface.DEFAULT_BOLD).setColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.webTextLink)).setUnderlined(false).setOnLinkClickListener(new LinkTextItem.OnLinkClickListener() {
                @Override
                public void onLinkClick(String tag) {
                    ((BaseActivity) getActivity()).startActivityOptionally(LoginActivity.createIntent(getContext()), false, false);
                }
            });
            loginLinks.add(loginLink);
            new LinkTextApplier(loginText).addLinks(loginLinks).apply();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * All three presenters are detached here; only the Facebook presenter is also cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookPresenter.attachView(null);
        facebookPresenter = null;
        twitterPresenter.attachView(null);
        instagramPresenter.attachView(null);
    }

    @OnClick(R.id.btn_facebook_register)
    public void OnClickFacebookRegister(SingleClickButton button) {
        Logger.logDebug(TAG, "OnClickFacebookRegister");
        // Because the fragment is passed, the result comes back to this fragment's
        // onActivityResult under the Facebook login request code. From there it goes to
        // callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, AdConstants.FACEBOOK_PERMISSIONS);
    }

    @OnClick(R.id.btn_twitter_register)
    public void OnClickTwitterRegister(SingleClickButton button) {
        Logger.logDebug(TAG, "OnClickTwitterRegister");
        // A new client is made on each tap. Once set, this field is not cleared in this class, so
        // the result routing passes it only results carrying its request code.
        twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The token is read from TwitterCore's active session, not from result. Token and
                // secret are saved to preferences before sign-up starts, so they are kept whatever
                // sign-up returns.
                TwitterSession twitterSession = com.twitter.sdk.android.core.TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = twitterSession.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                // トークンをプリファレンスに保存
                PrefsHelper.putString(getContext(), "twitter_token", token);
                PrefsHelper.putString(getContext(), "twitter_secret", secret);
                // 登録を行う
                twitterPresenter.signUpWithTwitter(true, token, secret);
            }

            @Override
            public void failure(TwitterException exception) {
                // A failed Twitter auth is printed and the registration failure is shown.
                exception.printStackTrace();
                getBaseActivity().showErrorMessage(getActivity(), ErrorType.REGISTER_FAILURE);
            }
        });
    }

    @OnClick(R.id.btn_instagram_register)
    public void OnClickInstaRegister(SingleClickButton button) {
        // Opens the Instagram authorize page, which asks for a token response, in a web view with
        // no toolbar actions. The host activity starts it with REQUEST_INSTAGRAM_ACTIVITY, so the
        // token is handled in onActivityResult.
        Intent intent = WebViewActivity.newIntent(getContext(),
                NavigationIcon.BACK,
                ToolbarAction.NONE,
                false,
                getString(R.string.toolbar_title_sign_up),
                "https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://app.example/users/auth/instagram/callback&response_type=token");
        ((BaseActivity) getActivity()).startActivityForRequest(intent, false, false, BaseActivity.RequestCode.REQUEST_INSTAGRAM_ACTIVITY);
    }

    /**
     * Started with REQUEST_CALLER_ACTIVITY; when it returns RESULT_OK, onActivityResult shows the
     * REGISTER_SUCCESS message.
     */
    @OnClick(R.id.btn_mail_register)
    public void OnClickMailRegister(SingleClickButton button) {
        Logger.logDebug(TAG, "OnClickMailRegister");
        ((BaseActivity) getActivity()).startActivityForRequest(MailRegisterActivity.createIntent(getContext()), false, false, BaseActivity.RequestCode.REQUEST_CALLER_ACTIVITY);
    }

    /**
     * Opens MailLoginActivity without asking for a result, so nothing for it is handled in
     * onActivityResult.
     */
    @OnClick(R.id.btn_login)
    public void OnClickLogin(SingleClickButton button) {
        Logger.logDebug(TAG, "OnClickLogin");
        ((BaseActivity) getActivity()).startActivityOptionally(MailLoginActivity.createIntent(getContext()),
                false,
                false);
    }

    /**
     * Routing: a result with the Twitter client's request code goes only to it. Otherwise each
     * request code below is checked on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Twitterのコールバック
        if (twitterAuthClient != null && requestCode == twitterAuthClient.getRequestCode()) {
            // Once the Twitter client exists, its request code takes priority, and none of the
            // checks in the else branch run for that code.
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else {
            // Facebookのコールバック
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                // The result code goes to the presenter before callbackManager processes the data,
                // so it is already set when any Facebook callback runs.
                facebookPresenter.setResultCode(resultCode);
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            // The result intent is read for the access_token extra whatever resultCode is. The
            // token is saved to preferences and then passed to sign-up.
            if (requestCode == BaseActivity.RequestCode.REQUEST_INSTAGRAM_ACTIVITY.getCode()) {
                instagramPresenter.setResultCode(resultCode);
                // for auth
                String authToken = data.getStringExtra("access_token");
                PrefsHelper.putString(getContext(), "insta_token", authToken);
                instagramPresenter.signUpWithInstagram(true, authToken);
            }
            if (requestCode == BaseActivity.RequestCode.REQUEST_CALLER_ACTIVITY.getCode()) {
                // Only RESULT_OK shows the success message; a cancelled or failed mail
                // registration shows nothing here.
                if (resultCode == Activity.RESULT_OK) {
                    getBaseActivity().showErrorMessage(getActivity(), ErrorType.REGISTER_SUCCESS);
                }
            }
        }
    }

    /**
     * Results of requests the host activity started (Twitter, Instagram), forwarded by it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    // ------- Login common callback

    @Override
    public void showRetry() {
        // Treated here as sign-in success: it opens the main screen with the login-success message
        // as the path and logs the SIGN_IN_ALL event.
        dismissLoadingDialog();
        getBaseActivity().openMainWithPath(ErrorType.LOGIN_SUCCESS.getMessage(getResources()));
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SIGN_IN_UP, AnalyticsLogger.EventAction.SIGN_IN_ALL);
    }

    @Override
    public void showServerError(ServerErrorResponseDto responseDto) {
        // Any failure reported here shows the LOGIN_FAILURE message, whatever responseDto holds.
        dismissLoadingDialog();
        getBaseActivity().showErrorMessage(getActivity(), ErrorType.LOGIN_FAILURE);
    }

    @Override
    public void hideError() {
        // Treated here as sign-up success: it opens the main screen with the register-success
        // message, logs SIGN_UP and sends an event through AdjustSetup.
        dismissLoadingDialog();
        ((BaseActivity) getActivity()).openMainWithPath(ErrorType.REGISTER_SUCCESS.getMessage(getResources()));
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SIGN_IN_UP, AnalyticsLogger.EventAction.SIGN_UP);
        AdjustSetup.trackEvent("YOUR_ADJUST_EVENT_TOKEN");
    }

    @Override
    public void showServerErrorDialog(ServerErrorResponseDto responseDto) {
        dismissLoadingDialog();
        // Status 403 with error code 20003 returns with no message, and 401 shows the
        // Facebook-specific failure. Anything else, including a null responseDto, shows
        // REGISTER_FAILURE. Example: status 403 with code 20002 matches neither check and shows
        // REGISTER_FAILURE.
        if (responseDto != null) {
            if (403 == responseDto.getStatusCode() && 20003 == responseDto.getErrorCode()) {
                return;
            }
            if (401 == responseDto.getStatusCode()) {
                ((BaseActivity) getActivity()).showErrorMessage(getContext(), ErrorType.FACEBOOK_REGISTER_FAILURE);
                return;
            }
        }
        ((BaseActivity) getActivity()).showErrorMessage(getContext(), ErrorType.REGISTER_FAILURE);
    }

    @Override
    public void showEmpty() {
        // Opens RegisterActivity in CANCEL layout mode rather than showing an empty state in this
        // fragment.
        Intent intent = RegisterActivity.newIntent(getContext(), RegisterActivity.LayoutMode.CANCEL);
        ((BaseActivity) getActivity()).startActivityOptionally(intent, false, false);
    }

    /**
     * Bundle keys are stored by constant name, as in newInstance and onCreateView.
     */
    public enum ArgKey {
        LAYOUT_RESOURCE_ID
    }

}
