/*
 * Runs the e-mail login form. It validates the address and password as the user edits them,
 * enables the login button only when both are valid and non-empty, and sends the trimmed values to
 * a LoginPresenter. The flags passwordValid and mailAddressValid are shared state: the focus and
 * text listeners write them, and updateLoginButton and the mail text watcher read them. A login
 * click first shows a loading dialog. Results then come back through ErrorView: showRetry opens
 * the main screen and logs an analytics event, and showServerError shows an error at the
 * fragment's view. The presenter lives from onCreate to onDestroy.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.presenter.LoginPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.text.LinkTextApplier;
import calnofen.jp.calnofen.presentation.text.LinkTextItem;
import calnofen.jp.calnofen.presentation.view.ErrorView;
import calnofen.jp.calnofen.util.InputValidator;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MailLoginFragment extends BaseFragment implements ErrorView {
    private static final String TAG = MailLoginFragment.class.getSimpleName();


    private LoginPresenter presenter;

    /**
     * These view fields are set by ButterKnife.bind in onCreateView and are null before that call.
     */
    @Bind(R.id.et_mail_address)
    EditText mEtMailAddress;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.input_layout_mail_address)
    TextInputLayout mInputLayoutMailAddress;
    @Bind(R.id.input_layout_password)
    TextInputLayout mInputLayoutPassword;
    @Bind(R.id.iv_mail)
    ImageView mMailImage;
    @Bind(R.id.iv_password)
    ImageView mPasswordImage;
    @Bind(R.id.btn_login)
    SingleClickButton mLoginBtn;

    /**
     * Both flags start true, so untouched fields are not counted as invalid; updateLoginButton
     * still requires non-empty text, and the mail watcher checks !passwordValid to decide whether
     * to show its error.
     */
    private boolean passwordValid = true;
    private boolean mailAddressValid = true;

    public static MailLoginFragment newInstance() {
        MailLoginFragment fragment = new MailLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MailLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_mail_login, container, false);
        ButterKnife.bind(this, view);
        // Both icons start in the NONE state until their field is first validated.
        InputValidator.applyIconState(getActivity(), InputValidator.InputState.NONE, mMailImage);
        InputValidator.applyIconState(getActivity(), InputValidator.InputState.NONE, mPasswordImage);
        mEtMailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus only raises the keyboard; the address is validated when focus
                // leaves the field.
                if (hasFocus) {
                    InputValidator.requestFocusWithKeyboard(
                            getActivity(),
                            mEtMailAddress
                    );
                } else {
                    // On blur an invalid address always shows its error, unlike the text watcher
                    // below, which may hold the error back.
                    mailAddressValid = InputValidator.isValidEmail(mEtMailAddress);
                    if (mailAddressValid) {
                        InputValidator.setValidState(
                                getActivity(),
                                mInputLayoutMailAddress,
                                mMailImage
                        );
                    } else {
                        InputValidator.setErrorState(
                                getActivity(),
                                mInputLayoutMailAddress,
                                mMailImage,
                                getString(R.string.valid_error_email)
                        );
                    }
                    updateLoginButton();
                }
            }
        });
        // The password field has no check on blur; its validity is recomputed only when its text
        // changes.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputValidator.requestFocusWithKeyboard(
                            getActivity(),
                            mEtPassword
                    );
                }
            }
        });

        mEtMailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mailAddressValid = InputValidator.isValidEmail(mEtMailAddress);
                // While typing, an invalid address shows its error only if the button is currently
                // enabled or the password is already invalid; example: with the button disabled
                // and passwordValid true, a half-typed address shows no error until focus leaves
                // the field.
                if (mailAddressValid) {
                    InputValidator.setValidState(
                            getActivity(),
                            mInputLayoutMailAddress,
                            mMailImage
                    );
                } else if (mLoginBtn.isEnabled() || !passwordValid) {
                    InputValidator.setErrorState(
                            getActivity(),
                            mInputLayoutMailAddress,
                            mMailImage,
                            getString(R.string.valid_error_email)
                    );
                }
                // Runs after the error decision, so the mLoginBtn.isEnabled() check above sees the
                // button state from before this edit.
                updateLoginButton();
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length limits 8 and 20 are passed in, along with the error text, input
                // layout and icon, so the helper sets the error display itself; its return value
                // becomes passwordValid.
                passwordValid = InputValidator.validateLengthRange(
                        getActivity(),
                        mEtPassword,
                        mInputLayoutPassword,
                        getString(R.string.valid_error_password),
                        8,
                        20,
                        mPasswordImage
                );
                updateLoginButton();
            }
        });
        final TextView forgotPasswordText = (TextView) view.findViewById(R.id.txt_mes1);
        if (forgotPasswordText != null) {
            List<LinkTextItem> ranges = new ArrayList<>();
            LinkTextItem range = new LinkTextItem(getString(R.string.link_pass_forget));
            // Same forgot-password link as on the Facebook login screen, but drawn in the default
            // typeface instead of bold.
            range.setTypeface(Typeface.DEFAULT).setUnderlined(false).setColor(ContextCompat.getColor(getActivity(), R.color.webTextLink))
                    .setOnLinkClickListener(new LinkTextItem.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            // The url argument is ignored; a tap always opens the same fixed
                            // address in WebViewActivity.
                            Intent intent = WebViewActivity.newIntent(getContext(), NavigationIcon.BACK,
                                    ToolbarAction.DEFAULT, true, "https://service.example/users/password/new");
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter before the reference is dropped.
        presenter.attachView(null);
        presenter = null;
    }

    @OnClick(R.id.btn_login)
    public void OnClickLogin(SingleClickButton button) {
        Logger.logDebug(TAG, "OnClickLogin");
        attemptLogin();
    }

    public void attemptLogin() {

        // The loading dialog is shown before the request; both result handlers call dismissLoadingDialog.
        showLoadingDialog(LoadingDialog.ConnectionState.Connecting);

        presenter.login(mEtMailAddress.getText().toString().trim(), mEtPassword.getText().toString().trim());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super; this screen has no SDK callback manager to forward the result to.
        super.onActivityResult(requestCode, resultCode, data);
    }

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
        // Used here as the success outcome: it closes the loading dialog, opens the main screen
        // with the LOGIN_SUCCESS message text, and records a SIGN_IN_ALL analytics event for the
        // SIGN_IN_UP screen.
        dismissLoadingDialog();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.openMainWithPath(ErrorType.LOGIN_SUCCESS.getMessage(getResources()));
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SIGN_IN_UP, AnalyticsLogger.EventAction.SIGN_IN_ALL);
    }

    @Override
    public void showServerError(ServerErrorResponseDto errorResponseDto) {
        dismissLoadingDialog();
        // A 401 gets the invalid mail-or-password message, while null or any other status (for
        // example 500) gets LOGIN_FAILURE; both are shown at this fragment's root view.
        if (null != errorResponseDto && 401 == errorResponseDto.getStatusCode()) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showErrorMessageAt(getContext(), getView(), ErrorType.MAIL_OR_PASSWORD_INVALID_SERVICE_ERROR);
        } else {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showErrorMessageAt(getContext(), getView(), ErrorType.LOGIN_FAILURE);
        }
    }

    /**
     * The only place in this class that changes the login button's enabled state; it is called
     * after each validation.
     */
    private void updateLoginButton() {
        // All four conditions must hold; example: a valid 10-character password with an empty
        // address disables the button, even though mailAddressValid is still true from its initial
        // value.
        if (passwordValid && mEtPassword.length() > 0 && mailAddressValid && mEtMailAddress.length() > 0) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

}
