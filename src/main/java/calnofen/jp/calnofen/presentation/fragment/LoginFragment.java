/*
 * Presents a login screen with two entry points: a Facebook button that hands off to the Facebook
 * SDK LoginManager, and a mail button that opens MailLoginActivity. onCreate creates a
 * CallbackManager and gives it to a FacebookLoginPresenter. onActivityResult forwards activity
 * results to that same manager, which is how the SDK result gets back into the registered login
 * flow. The presenter reports outcomes through the ErrorView methods: showRetry shows the
 * login-success message and opens the main screen, and showServerError chooses a screen or message
 * by HTTP status code. The presenter is attached in onCreate and detached in onDestroy.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.AdConstants;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MailLoginActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.presenter.FacebookLoginPresenter;
import calnofen.jp.calnofen.presentation.text.LinkTextApplier;
import calnofen.jp.calnofen.presentation.text.LinkTextItem;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.ErrorView;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends BaseFragment implements ErrorView {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Created in onCreate and shared by presenter.login and onActivityResult, so it must exist
     * before either of them runs.
     */
    CallbackManager callbackManager;
    private FacebookLoginPresenter presenter;


    /**
     * Attaches an empty argument Bundle; nothing in this fragment reads arguments.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();

        presenter = new FacebookLoginPresenter();
        // The presenter reports through this ErrorView until onDestroy() detaches it again.
        presenter.attachView(this);
        // Hands the callback manager to the presenter when the fragment is created, before any
        // click can start a Facebook login in OnClickFacebookLogin.
        presenter.login(callbackManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before the lookups below; it also attaches the two click handlers.
        ButterKnife.bind(this, view);
        final TextView forgotPasswordText = (TextView) view.findViewById(R.id.txt_mes1);
        // If the layout has no txt_mes1 view, the link setup is skipped and the text is shown
        // without a link.
        if (forgotPasswordText != null) {
            List<LinkTextItem> ranges = new ArrayList<>();
            LinkTextItem range = new LinkTextItem(getString(R.string.link_pass_forget));
            range.setTypeface(Typeface.DEFAULT_BOLD).setUnderlined(false).setColor(ContextCompat.getColor(getActivity(), R.color.webTextLink))
                    .setOnLinkClickListener(new LinkTextItem.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            // The url argument is ignored; a tap always opens the same fixed
                            // address in WebViewActivity, with a back icon and the default toolbar
                            // action.
                            Intent intent = WebViewActivity.newIntent(getContext(), NavigationIcon.BACK,
                                    ToolbarAction.DEFAULT, true, "https://service.example/users/password/new");
                            // Assumes the host activity is a BaseActivity; with any other host
                            // this cast throws ClassCastException.
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.startActivityOptionally(intent, false, false);
                        }
                    });
            ranges.add(range);
            new LinkTextApplier(forgotPasswordText).addLinks(ranges).apply();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.attachView((ErrorView) null);
        presenter = null;
    }


    @OnClick(R.id.btn_facebook_login)
    public void OnClickFacebookLogin(SingleClickButton btn) {
        Logger.logDebug(TAG, "OnClickFacebookLogin");
        // Starts the SDK login from this fragment using the permission list in AdConstants; the
        // SDK delivers its result through onActivityResult below.
        LoginManager.getInstance().logInWithReadPermissions(this, AdConstants.FACEBOOK_PERMISSIONS);
    }

    @OnClick(R.id.btn_mail_login)
    public void OnClickMailLogin(SingleClickButton btn) {
        Logger.logDebug(TAG, "OnClickMailLogin");
        Intent intent = MailLoginActivity.createIntent(getContext());
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Unlike the password link, mail login is started through startActivityForRequest with the
        // REQUEST_CALLER_ACTIVITY code.
        baseActivity.startActivityForRequest(intent, false, false, BaseActivity.RequestCode.REQUEST_CALLER_ACTIVITY);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what lets the Facebook SDK finish the login and call
        // back the code registered through presenter.login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * hideError, showServerErrorDialog and showEmpty are empty, so these three ErrorView calls
     * have no visible effect on this screen.
     */
    @Override
    public void hideError() {

    }

    @Override
    public void showServerErrorDialog(ServerErrorResponseDto errorResponseDto) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRetry() {
        // Used here as the success outcome: it closes the loading dialog, shows the LOGIN_SUCCESS
        // message and moves to the main screen.
        dismissLoadingDialog();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showErrorMessage(getContext(), ErrorType.LOGIN_SUCCESS);
        baseActivity.openMain();
    }

    @Override
    public void showServerError(ServerErrorResponseDto errorResponseDto) {
        dismissLoadingDialog();
        // A null response skips both status checks and falls through to the generic LOGIN_FAILURE
        // message.
        if (null != errorResponseDto) {
            // 204: the Facebook account is not registered yet
            if (204 == errorResponseDto.getStatusCode()) {
                // Example: status 204 opens RegisterActivity in UNREGISTERED layout and returns,
                // so no error message is shown.
                Intent intent = RegisterActivity.newIntent(getContext(), RegisterActivity.LayoutMode.UNREGISTERED);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.startActivityOptionally(intent, false, false);
                return;
            } else if (401 == errorResponseDto.getStatusCode()) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showErrorMessage(getContext(), ErrorType.FACEBOOK_LOGIN_FAILURE);
                return;
            }
        }

        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showErrorMessage(getContext(), ErrorType.LOGIN_FAILURE);
    }
}
