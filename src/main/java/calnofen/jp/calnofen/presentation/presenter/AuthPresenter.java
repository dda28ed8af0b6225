/*
 * Runs Twitter sign-up, Twitter login and social-link requests and reports each outcome to an
 * ErrorView. A sign-up rejected with status 400 and error code 20002 falls back to a login with
 * the same token and secret, and the isSignUp flag then decides whether login errors appear as a
 * dialog or inline. Each method creates its own service object per call, so the class needs no
 * injection. Every callback that touches the view checks first that one is attached.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.presentation.view.ErrorView;

public class AuthPresenter extends BasePresenter<ErrorView> {
    private static final String TAG = AuthPresenter.class.getSimpleName();

    // Status
    private ErrorView view;
    private int retryCount = 0;

    @Override
    public void attachView(ErrorView view) {
        // The callbacks read this field and do nothing to the view while it is null.
        this.view = view;
    }

    /**
     * isSignUp is used only when it is passed on to loginWithTwitter.
     */
    public void signUpWithTwitter(boolean isSignUp, String token, String secret) {
        UserAuthService userRepository = new UserAuthService();
        userRepository.signUpWithTwitter(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto data) {
                if (view != null) {
                    view.hideError();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // Null marks a network failure, as opposed to the server-error case below,
                    // which passes the response.
                    view.showServerErrorDialog(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                // This check runs before the view null check, so the login fallback starts even
                // with no view attached. Example: 400 with code 20002 falls back to login; 400
                // with any other code, or a status of 500, shows the dialog with the response.
                if (errorResponse.getStatusCode() == 400) {
                    if (errorResponse.getErrorCode() == 20002) {
                        // The return skips the dialog; loginWithTwitter reports its own outcome.
                        loginWithTwitter(isSignUp, token, secret);
                        return;
                    }
                }
                if (view != null) {
                    view.showServerErrorDialog(errorResponse);
                }
            }
        }, token, secret);
    }

    /**
     * Success calls showRetry whatever isSignUp is. The flag only changes failure reporting: true
     * uses showServerErrorDialog, false uses the inline showServerError, with null for a network
     * failure and the response for a server error.
     */
    public void loginWithTwitter(boolean isSignUp, String token, String secret) {
        UserAuthService userRepository = new UserAuthService();
        userRepository.loginWithTwitter(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto data) {
                if (isSignUp) {
                    if (view != null) {
                        view.showRetry();
                    }
                } else {
                    if (view != null) {
                        view.showRetry();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isSignUp) {
                    if (view != null) {
                        view.showServerErrorDialog(null);
                    }
                } else {
                    if (view != null) {
                        view.showServerError(null);
                    }
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (isSignUp) {
                    if (view != null) {
                        view.showServerErrorDialog(errorResponse);
                    }
                } else {
                    if (view != null) {
                        view.showServerError(errorResponse);
                    }
                }
            }
        }, token, secret);
    }

    /**
     * Passes provider, token, secret and isLinkRequest through unchanged. Success calls showRetry;
     * errors are always shown inline with showServerError, with null for a network failure and the
     * response for a server error.
     */
    public void setSocialLink(String provider, String token, String secret, boolean isLinkRequest) {
        UserRemoteService userRepository = new UserRemoteService();
        userRepository.setSocialLink(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto data) {
                if (view != null) {
                    view.showRetry();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    view.showServerError(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (errorResponse.getStatusCode() == 400) {
                }
                if (view != null) {
                    view.showServerError(errorResponse);
                }
            }
        }, provider, token, secret, isLinkRequest);
    }

}
