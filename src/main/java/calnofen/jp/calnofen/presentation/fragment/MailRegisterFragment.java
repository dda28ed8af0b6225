/*
 * Shows a sign-up form with mail address, password, nickname and a checkbox, and sends it through
 * a LoginPresenter. Text watchers and a focus listener validate each field into three flags. After
 * each such change updateRegisterButton enables the button only when all flags hold and all fields
 * are non-empty. A click shows a loading dialog and calls presenter.signUp. The presenter replies
 * through the ErrorView callbacks: hideError opens the main screen after a successful sign-up, and
 * showServerErrorDialog shows an error message.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.presenter.LoginPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.ErrorView;
import calnofen.jp.calnofen.util.AdjustSetup;
import calnofen.jp.calnofen.util.InputValidator;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MailRegisterFragment extends BaseFragment implements ErrorView {
    private static final String TAG = MailRegisterFragment.class.getSimpleName();
    @Bind(R.id.et_mail_address)
    EditText mEtMailAddress;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_nickname)
    EditText mEtNickname;
    @Bind(R.id.input_layout_mail_address)
    TextInputLayout mInputLayoutMailAddress;
    @Bind(R.id.input_layout_password)
    TextInputLayout mInputLayoutPassword;
    @Bind(R.id.input_layout_nickname)
    TextInputLayout mInputLayoutNickname;
    @Bind(R.id.iv_mail)
    ImageView mMailImage;
    @Bind(R.id.iv_password)
    ImageView mPasswordImage;
    @Bind(R.id.iv_nickname)
    ImageView mNicknameImage;
    @Bind(R.id.iv_checkbox)
    CheckBox mCheckBox;

    /**
     * The flags start true, so a field the user has not touched does not by itself show an error
     * elsewhere; the length checks in updateRegisterButton still keep the button disabled while
     * any field is empty.
     */
    private boolean passwordValid = true;
    private boolean nicknameValid = true;
    private boolean mailValid = true;

    @Bind(R.id.btn_mail_register)
    SingleClickButton mRegisterButton;
    private LoginPresenter presenter;

    public static MailRegisterFragment newInstance() {
        MailRegisterFragment fragment = new MailRegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached here and detached in onDestroy, so callbacks can
        // reach this fragment only between those two calls.
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_register, container, false);
        // Binding must happen before any field below is used, because the listeners and icon calls
        // dereference the bound views.
        ButterKnife.bind(this, view);
        //--------------------------------------------- Init
        InputValidator.applyIconState(getActivity(), InputValidator.InputState.NONE, mMailImage);
        InputValidator.applyIconState(getActivity(), InputValidator.InputState.NONE, mPasswordImage);
        InputValidator.applyIconState(getActivity(), InputValidator.InputState.NONE, mNicknameImage);
        //--------------------------------------------- Change State Focus/Non-Focus
        mEtMailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mail field is validated when it loses focus, so its error shows once the
                // user leaves the field, even while the watcher below is still holding it back.
                if (hasFocus) {
                    InputValidator.requestFocusWithKeyboard(getActivity(), mEtMailAddress);
                } else {
                    mailValid = InputValidator.isValidEmail(mEtMailAddress);
                    if (mailValid) {
                        InputValidator.setValidState(getActivity(), mInputLayoutMailAddress, mMailImage);
                    } else {
                        InputValidator.setErrorState(getActivity(), mInputLayoutMailAddress, mMailImage, getString(R.string.valid_error_email));
                    }
                    updateRegisterButton();
                }
            }
        });
        // Password and nickname focus changes only raise the keyboard; their flags are set solely
        // by their text watchers.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputValidator.requestFocusWithKeyboard(getActivity(), mEtPassword);
                }
            }
        });
        mEtNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputValidator.requestFocusWithKeyboard(getActivity(), mEtNickname);
                }
            }
        });
        //---------------------------------------------Text Change. Case: type text to display
        mEtMailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mailValid = InputValidator.isValidEmail(mEtMailAddress);
                if (mailValid) {
                    InputValidator.setValidState(getActivity(), mInputLayoutMailAddress, mMailImage);
                } else {
                    // isEnabled() reflects the state from the previous update, since
                    // updateRegisterButton runs after this. Example: while a first address is
                    // typed and the other fields are empty, the button is disabled and both other
                    // flags are still true, so no error is shown; once the password watcher has
                    // set passwordValid false, every bad keystroke in the address shows the error.
                    if (mRegisterButton.isEnabled() || !passwordValid || !nicknameValid) {
                        InputValidator.setErrorState(getActivity(), mInputLayoutMailAddress, mMailImage, getString(R.string.valid_error_email));
                    }
                }
                updateRegisterButton();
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
                // The bounds 8 and 20 are passed to validateLengthRange, which also receives the
                // layout, icon and message to show; its boolean result becomes passwordValid.
                passwordValid = InputValidator.validateLengthRange(getActivity(),
                        mEtPassword,
                        mInputLayoutPassword,
                        getString(R.string.valid_error_password),
                        8,
                        20,
                        mPasswordImage);
                updateRegisterButton();
            }
        });
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an upper bound of 24 is passed for the nickname; an empty nickname is still
                // rejected by the length check in updateRegisterButton.
                nicknameValid = InputValidator.validateMaxLength(getActivity(),
                        mEtNickname,
                        mInputLayoutNickname,
                        getString(R.string.valid_error_nickname),
                        24,
                        mNicknameImage);
                updateRegisterButton();
            }
        });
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
        // Detaching before nulling the field keeps the presenter from calling back into this
        // fragment after it is destroyed.
        presenter.attachView(null);
        presenter = null;
    }

    @OnClick(R.id.btn_mail_register)
    public void OnClickMailRegister(SingleClickButton mButtonSignIn) {
        Logger.logDebug(TAG, "OnClickMailRegister");
        sendRegistration();
    }

    public void sendRegistration() {
        // The loading dialog is shown before the request. The checkbox state is sent as the fourth
        // argument to signUp.
        showLoadingDialog(LoadingDialog.ConnectionState.Connecting);
        // The mail address and password are trimmed before sending, but the nickname is sent as
        // typed, including any surrounding spaces.
        presenter.signUp(mEtMailAddress.getText().toString().trim(),
                mEtPassword.getText().toString().trim(),
                mEtNickname.getText().toString(),
                mCheckBox.isChecked());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showServerError(ServerErrorResponseDto serverErrorResponseDto) {

    }

    @Override
    public void hideError() {
        // This callback handles a successful sign-up: it closes the loading dialog, opens the main
        // screen with the REGISTER_SUCCESS message, and then records the sign-up event for
        // analytics and Adjust.
        dismissLoadingDialog();
        getBaseActivity().openMainWithPath(ErrorType.REGISTER_SUCCESS.getMessage(getResources()));
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SIGN_IN_UP, AnalyticsLogger.EventAction.SIGN_UP);
        AdjustSetup.trackEvent("h64xrx");
    }

    @Override
    public void showServerErrorDialog(ServerErrorResponseDto serverErrorResponseDto) {
        dismissLoadingDialog();
        // The null check runs first, so a missing response falls through to the generic
        // REGISTER_FAILURE message. Only status 400 together with error code 20002 selects
        // MAIL_REGISTER_MAIL_ALREADY.
        if (serverErrorResponseDto != null
                && 400 == serverErrorResponseDto.getStatusCode()
                && 20002 == serverErrorResponseDto.getErrorCode()) {
            ((BaseActivity) getActivity()).showErrorMessageAt(getContext(),
                    getView(), ErrorType.MAIL_REGISTER_MAIL_ALREADY);
        } else {
            ((BaseActivity) getActivity()).showErrorMessageAt(getContext(),
                    getView(), ErrorType.REGISTER_FAILURE);
        }
    }

    @Override
    public void showEmpty() {

    }

    /**
     * All six conditions must hold. Example: at startup the three flags are true but every field
     * has length 0, so the button stays disabled. With a valid address, an 8-character password
     * and the nickname "a", every condition holds and the button turns on.
     */
    private void updateRegisterButton() {
        if (nicknameValid && mEtNickname.length() > 0
                && passwordValid && mEtPassword.length() > 0
                && mailValid && mEtMailAddress.length() > 0) {
            mRegisterButton.setEnabled(true);
        } else {
            mRegisterButton.setEnabled(false);
        }
    }
}
