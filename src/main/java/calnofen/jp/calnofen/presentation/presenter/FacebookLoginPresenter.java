/*
 * Runs Facebook sign-up and login. It registers a callback with the Facebook LoginManager, and
 * when Facebook login succeeds it sends the access token to the auth service, reporting each
 * outcome to the attached ErrorView. signUp and login differ only in the flag they pass, and that
 * flag picks both the server call and whether errors appear as a dialog or inline. A sign-up that
 * the server rejects with status 400 and error code 20002 is retried as a login with the same
 * token. Every callback checks for an attached view before using it.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.view.ErrorView;
import calnofen.jp.calnofen.util2.Logger;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Set;

public class FacebookLoginPresenter extends BasePresenter<ErrorView> {
    private static final String TAG = FacebookLoginPresenter.class.getSimpleName();

    private ErrorView view;
    private int resultCode = 0;

    /**
     * The constructor only logs when a Facebook token is already current; it changes no state.
     */
    public FacebookLoginPresenter() {
        if (AccessToken.getCurrentAccessToken() != null) {
            Logger.logDebug(TAG, "onCreateView access-token");
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void attachView(ErrorView view) {
        this.view = view;
    }

    public void signUp(CallbackManager callbackManager){
        loginWithCallback(callbackManager, true);
    }

    public void login(CallbackManager callbackManager) {
        loginWithCallback(callbackManager, false);
    }

    private void loginWithCallback(CallbackManager callbackManager, boolean signUp) {
        // The callback captures signUp, which decides both the server call that follows and how
        // errors are shown.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.logDebug(TAG, "onSuccess");
                Logger.logDebug(TAG, "access-token:");

                Set<String> permissions = loginResult.getRecentlyDeniedPermissions();
                // If the user denied the "email" permission, only showEmpty runs and no server
                // call is made. With no view attached, nothing happens.
                if (permissions != null && permissions.contains("email") && view != null) {
                    view.showEmpty();
                } else if (view != null) {
                    // The loading dialog is shown only when a view is attached, just before the
                    // token is sent to the server.
                    view.showLoadingDialog(LoadingDialog.ConnectionState.Connecting);
                    if (signUp) {
                        // Only the token string of the Facebook access token is sent on.
                        signUpWithToken(signUp, loginResult.getAccessToken().getToken());
                    } else {
                        loginWithToken(signUp, loginResult.getAccessToken().getToken());
                    }
                }
            }

            @Override
            public void onCancel() {
                // A cancel is only logged; the view gets no call.
                Logger.logDebug(TAG, "onCancel:facebook");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.logVerbose(TAG, "onError:facebook " + error);
                // On sign-up the error is shown as a dialog. When a Facebook error is present, its
                // message fills both the message and the code, and the status is set to 401, so
                // the dialog receives a server-style error body.
                if (signUp) {
                    // SignUp
                    if (view != null) {
                        if (error != null) {
                            ServerErrorResponseDto errorResponseDto = new ServerErrorResponseDto();
                            errorResponseDto.setErrorMessage(error.getMessage());
                            errorResponseDto.setErrorCode(error.getMessage());
                            errorResponseDto.setStatusCode(401);
                            view.showServerErrorDialog(errorResponseDto);
                        } else {
                            view.showServerErrorDialog(null);
                        }
                    }
                    return;
                }
                // A login error is shown inline with no detail.
                if (view != null) {
                    view.showServerError(null);
                }
            }
        });
    }

    /**
     * sign is not sent to the service; it is kept only for the fallback to loginWithToken.
     */
    private void signUpWithToken(final boolean sign, final String accessToken) {
        UserAuthService userRemoteService = new UserAuthService();
        userRemoteService.signUpWithFacebook(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto tokenDto) {
                if (view != null) {
                    view.hideError();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.showServerErrorDialog(null);
                }
            }

            @Override
            public void onServerError( ServerErrorResponseDto errorDto) {
                // For this error the same token is used to log in instead
                if (errorDto.getStatusCode() == 400 && errorDto.getErrorCode() == 20002) {
                    // Example: sign-up is answered with 400/20002, which calls
                    // loginWithToken(true, token); if that login then fails on the network,
                    // showServerErrorDialog(null) runs.
                    loginWithToken(sign, accessToken);
                    return;
                }
                if (view != null) {
                    view.showServerErrorDialog(errorDto);
                }
            }
        }, accessToken);
    }

    /**
     * signUp true sends failures and server errors to showServerErrorDialog, and false sends them
     * to showServerError. Success calls showRetry whichever value it has.
     */
    private void loginWithToken(final boolean signUp, String accessToken) {
        UserAuthService userRemoteService = new UserAuthService();
        userRemoteService.loginWithFacebook(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto tokenDto) {
                if (signUp) {
                    if (view != null) {
                        view.showRetry();
                    }
                } else if (view != null) {
                    view.showRetry();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (signUp) {
                    if (view != null) {
                        view.showServerErrorDialog(null);
                    }
                } else if (view != null) {
                    view.showServerError(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                if (signUp) {
                    if (view != null) {
                        view.showServerErrorDialog(serverErrorResponseDto);
                    }
                } else if (view != null) {
                    view.showServerError(serverErrorResponseDto);
                }
            }
        },accessToken);
    }
}
