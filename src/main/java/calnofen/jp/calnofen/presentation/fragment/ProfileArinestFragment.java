/*
 * Shows and edits a user's profile: a nickname, a self-introduction, and two switches that link or
 * unlink Instagram and Twitter accounts. The user is loaded through UserLoginPresenter once the
 * activity is created, and the presenters call back into the UserView methods here to fill the
 * form, show the retry layout, revert switches, or close the screen. Text watchers revalidate each
 * field on every change and enable the host activity's first menu item only while both fields are
 * valid, and save sends both values. A switch toggle either starts a sign-in flow or calls a link
 * presenter directly, and the isUpdatingSwitches flag stops switch changes made in code from
 * re-running those listeners.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.SnsContentType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.AccountLinkPresenter;
import calnofen.jp.calnofen.presentation.presenter.AuthPresenter;
import calnofen.jp.calnofen.presentation.presenter.UserLoginPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.UserView;
import calnofen.jp.calnofen.util.InputValidator;
import calnofen.jp.calnofen.util2.PrefsHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ProfileArinestFragment extends BaseFragment implements UserView {

    private static final String TAG = ProfileArinestFragment.class.getSimpleName();

    @Bind(R.id.included_error_view_layout)
    ErrorLayout mErrorLayout;

    @Bind(R.id.input_layout_name)
    TextInputLayout mInputLayoutName;
    @Bind(R.id.et_name)
    EditText mEtName;

    @Bind(R.id.input_layout_self_introduction)
    TextInputLayout mInputLayoutSelfIntroduction;
    @Bind(R.id.et_self_introduction)
    EditText mEtSelfIntroduction;

    @Bind(R.id.sw_instagram)
    Switch mSwInstagram;
    @Bind(R.id.sw_twitter)
    Switch mSwTwitter;

    private UserLoginPresenter presenter;
    private UserCompleteDto user;

    private AuthPresenter twitterPresenter;
    private AccountLinkPresenter instagramPresenter;

    private TwitterAuthClient twitterAuthClient;
    /**
     * Set when the user toggles the matching switch. showServerError reads these flags to decide
     * which switch to revert, and it clears them.
     */
    private boolean isTwitterPending = false;
    private boolean isInstagramPending = false;

    /**
     * Holds the state the user last toggled each switch to. On a server error, the switch is set
     * back to the opposite of this value.
     */
    private boolean isTwitterChecked = false;
    private boolean isInstagramChecked = false;

    /**
     * True only while setInstagramChecked, setTwitterChecked or showServerError change a switch in
     * code. Both switch listeners return at once while it is set.
     */
    private boolean isUpdatingSwitches = false;

    /**
     * A true value means the next click or focus on the field sends one analytics event. The
     * watchers reset it to true after every text change. The validity flags start false, so the
     * form counts as invalid until each watcher has run at least once.
     */
    private boolean isNameFirstEdit = true;
    private boolean isNameValid;
    private boolean isSelfIntroductionFirstEdit = true;
    private boolean isSelfIntroductionValid;

    public static ProfileArinestFragment newInstance() {
        ProfileArinestFragment fragment = new ProfileArinestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenters are created and attached before any view exists, and they stay attached
        // until onDestroy.
        presenter = new UserLoginPresenter();
        presenter.attachView(this);

        twitterPresenter = new AuthPresenter();
        twitterPresenter.attachView(this);

        instagramPresenter = new AccountLinkPresenter();
        instagramPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arinest, container, false);
        // Binding must come before the listener setup below, because it fills every field that the
        // setup uses.
        ButterKnife.bind(this, view);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bounds 1 and 24 and the error text are handed to InputValidator, which also
                // receives mInputLayoutName for showing the error.
                isNameValid = InputValidator.validateLengthRange(getActivity(), mEtName,
                        mInputLayoutName, getString(R.string.valid_error_nickname),
                        1, 24, null);

                // Recomputed from both flags on every change, so an invalid self-introduction
                // keeps saving disabled even while the name is being edited.
                getBaseActivity().setFirstMenuEnabled(isFormValid());

                isNameFirstEdit = true;
            }
        });

        // Both a click and gaining focus call logNameEdit, and its flag keeps the two from logging
        // twice for one edit.
        mEtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logNameEdit();
            }
        });

        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) logNameEdit();
            }
        });

        mEtSelfIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check as the name field, here with bounds 0 and 500.
                isSelfIntroductionValid = InputValidator.validateLengthRange(getActivity(),
                        mEtSelfIntroduction, mInputLayoutSelfIntroduction,
                        getString(R.string.valid_error_self_introduction),
                        0,
                        500, null);

                getBaseActivity().setFirstMenuEnabled(isFormValid());

                isSelfIntroductionFirstEdit = true;
            }
        });

        mEtSelfIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logSelfIntroductionEdit();
            }
        });

        mEtSelfIntroduction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) logSelfIntroductionEdit();
            }
        });

        mSwInstagram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made through setInstagramChecked or showServerError, so only user
                // toggles start a link or unlink.
                if (isUpdatingSwitches) return;
                isInstagramPending = true;
                isInstagramChecked = isChecked;
                // When the user's stored Instagram entry is empty, the switch is turned
                // back off without re-entering this listener.
                if (StringUtils.isEmpty(user.getSns(SnsContentType.INSTAGRAM.getValue()))) {
                    setInstagramChecked(false);
                }

                String token = PrefsHelper.getString(getContext(), "insta_token");

                // Only turning the switch on with no stored token opens the web view, and its
                // result comes back in onActivityResult. Turning it off, or turning it on with a
                // token already stored, goes straight to setSocialLink.
                if (isChecked && StringUtils.isEmpty(token)) {
                    // we aren't authenticated, so show the login activity and connect
                    Intent instaI = WebViewActivity.newIntent(getActivity(),
                            NavigationIcon.BACK,
                            ToolbarAction.NONE,
                            false, "",
                            "https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://app.example/users/auth/instagram/callback&response_type=token");
                    startActivityForResult(instaI, BaseActivity.RequestCode.REQUEST_INSTAGRAM_ACTIVITY.getCode());

                } else {
                    instagramPresenter.setSocialLink(SnsContentType.INSTAGRAM.getValue(), token, null, isChecked);

                    // The token was already passed to setSocialLink above, so clearing it afterwards
                    // does not affect that call.
                    if (!isChecked) {
                        PrefsHelper.putString(getContext(), "insta_token", null);
                    }
                }
            }
        });

        mSwTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isUpdatingSwitches) return;
                isTwitterPending = true;
                isTwitterChecked = isChecked;
                // Same handling as the Instagram switch: with no stored Twitter entry, the switch
                // is turned back off without re-entering this listener.
                if (StringUtils.isEmpty(user.getSns(SnsContentType.TWITTER.getValue()))) {
                    setTwitterChecked(false);
                }

                String token = PrefsHelper.getString(getContext(), "twitter_token");
                String secret = PrefsHelper.getString(getContext(), "twitter_secret");

                if (isChecked && StringUtils.isEmpty(token)) {

                    // The client is kept in a field so that onActivityResult can forward the
                    // sign-in result to it.
                    twitterAuthClient = new TwitterAuthClient();
                    twitterAuthClient.cancelAuthorize();

                    twitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            // isChecked is always true here, because this branch is only taken
                            // when turning the switch on. The token and secret are stored in
                            // preferences so that later toggles skip the sign-in.
                            setTwitterChecked(true);
                            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                            TwitterAuthToken token = session.getAuthToken();

                            String accessToken = token.token;
                            String accessTokenSecret = token.secret;

                            PrefsHelper.putString(getContext(), "twitter_token", accessToken);
                            PrefsHelper.putString(getContext(), "twitter_secret", accessTokenSecret);

                            twitterPresenter.setSocialLink(SnsContentType.TWITTER.getValue(), accessToken, accessTokenSecret, isChecked);
                        }

                        // On failure, the switch is turned off and isTwitterPending is cleared.
                        @Override
                        public void failure(TwitterException e) {
                            e.printStackTrace();
                            isTwitterPending = false;
                            setTwitterChecked(false);
                        }
                    });

                } else {
                    // When turning off, the stored token and secret are sent first and cleared
                    // afterwards, so the next turn-on starts a fresh sign-in.
                    twitterPresenter.setSocialLink(SnsContentType.TWITTER.getValue(), token, secret, isChecked);

                    if (!isChecked) {
                        PrefsHelper.putString(getContext(), "twitter_token", null);
                        PrefsHelper.putString(getContext(), "twitter_secret", null);
                    }
                }

            }
        });

        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the load that showUserError reported as failed.
                reloadUser();
            }
        });

        return view;
    }

    /**
     * Sends the event only once until the next text change sets the flag back to true.
     */
    private void logNameEdit() {
        if (isNameFirstEdit) {
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARINEST_PROFILE, AnalyticsLogger.EventAction.ARINEST_PROFILE_NAME);
            isNameFirstEdit = false;
        }
    }

    private void logSelfIntroductionEdit() {
        if (isSelfIntroductionFirstEdit) {
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARINEST_PROFILE, AnalyticsLogger.EventAction.ARINEST_PROFILE_SELF_INTRODUCTION);
            isSelfIntroductionFirstEdit = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        reloadUser();
    }

    /**
     * The load is requested first, then the indicator is shown and the error layout hidden.
     * showUser or showUserError later hides the indicator again.
     */
    private void reloadUser() {
        presenter.loadUser();
        showLoadingIndicator();
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching each presenter drops its reference to this fragment before the field is
        // cleared.
        presenter.attachView(null);
        presenter = null;

        twitterPresenter.attachView(null);
        twitterPresenter = null;

        instagramPresenter.attachView(null);
        instagramPresenter = null;
    }

    /**
     * Does nothing while either field is invalid. The loading dialog shown here is dismissed by
     * hideError or by showServerErrorDialog.
     */
    public void save() {
        if (isFormValid()) {
            showLoadingDialog(LoadingDialog.ConnectionState.Connecting);
            presenter.saveProfile(mEtName.getText().toString(), mEtSelfIntroduction.getText().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded for every request code so the Twitter client can pick out its
        // own. The field stays null until the first Twitter sign-in starts.
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == BaseActivity.RequestCode.REQUEST_INSTAGRAM_ACTIVITY.getCode()) {
            // The returned data is read only on RESULT_OK. Any other result code, a cancel
            // included, turns the switch back off.
            if (resultCode == Activity.RESULT_OK) {

                instagramPresenter.setResultCode(resultCode);

                // The token is stored first and then read back for setSocialLink. isInstagramChecked
                // holds the state from the toggle that opened the web view.
                String token = data.getStringExtra("access_token");

                PrefsHelper.putString(getContext(), "insta_token", token);

                instagramPresenter.setSocialLink(SnsContentType.INSTAGRAM.getValue(), PrefsHelper.getString(getContext(), "insta_token"), null, isInstagramChecked);

                setInstagramChecked(true);
            } else {
                setInstagramChecked(false);
            }
        }
    }

    /**
     * The flag is raised around setChecked so the listener returns early. The flag is cleared
     * right after the call, because setChecked runs the listener before it returns.
     */
    private void setInstagramChecked(boolean checked) {
        isUpdatingSwitches = true;
        mSwInstagram.setChecked(checked);
        isUpdatingSwitches = false;
    }

    private void setTwitterChecked(boolean checked) {
        isUpdatingSwitches = true;
        mSwTwitter.setChecked(checked);
        isUpdatingSwitches = false;
    }

    @Override
    public void showUser(UserCompleteDto dto) {
        hideLoadingIndicator();
        user = dto;
        if (user != null) {
            // Setting the text fires both text watchers, so loading a user also validates both
            // fields and updates the menu item.
            mEtName.setText(user.getNickname());
            mEtSelfIntroduction.setText(user.getIntroduction());

            Map<?, ?> sns = user.getSns();
            // A switch is turned on only when the map holds a non-null value for its key. A null
            // map leaves both switches off.
            boolean isInstagramChecked = false;
            boolean isTwitterChecked = false;
            if (sns != null) {
                isInstagramChecked = sns.get(SnsContentType.INSTAGRAM.getValue()) != null;
                isTwitterChecked = sns.get(SnsContentType.TWITTER.getValue()) != null;
            }
            setInstagramChecked(isInstagramChecked);
            setTwitterChecked(isTwitterChecked);
        }
    }

    @Override
    public void showUserError() {
        hideLoadingIndicator();
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        // Reloads without showing the loading indicator or hiding the error layout.
        presenter.loadUser();
    }

    @Override
    public void showEmpty() {
        // do nothing
    }

    @Override
    public void showServerError(ServerErrorResponseDto responseDto) {
        // Example: the user turns Twitter on, so isTwitterChecked is true, and an error arrives.
        // The switch is set off and the Twitter message is shown. Each pending flag is cleared, so
        // a later error does not revert that switch again.
        isUpdatingSwitches = true;
        if (isTwitterPending) {
            isTwitterPending = false;
            mSwTwitter.setChecked(!isTwitterChecked);
            ((BaseActivity) getActivity()).showMessage(getContext(), getString(R.string.error_twitter_relation));
        }
        if (isInstagramPending) {
            isInstagramPending = false;
            boolean isChecked = !isInstagramChecked;
            mSwInstagram.setChecked(isChecked);
            ((BaseActivity) getActivity()).showMessage(getContext(), getString(R.string.error_instagram_relation));
        }
        isUpdatingSwitches = false;
    }

    @Override
    public void hideError() {
        // Reloads the user, closes the loading dialog, and finishes the host activity with
        // RESULT_OK. The save event is logged after finish is called, since finish does not stop
        // this method.
        presenter.loadUser();
        dismissLoadingDialog();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARINEST_PROFILE, AnalyticsLogger.EventAction.ARINEST_PROFILE_SAVE);
    }

    @Override
    public void showServerErrorDialog(ServerErrorResponseDto responseDto) {
        // Only dismisses the dialog and shows a message, so the form keeps its text for another
        // save.
        dismissLoadingDialog();
        ((BaseActivity) getActivity()).showErrorMessageAt(getContext(), getView(), ErrorType.REGISTER_FAILURE);
    }

    private boolean isFormValid() {
        // Both flags start false, so the form is invalid until each watcher has run once.
        return isNameValid && isSelfIntroductionValid;
    }
}
