/*
 * Runs Instagram sign-up, Instagram login and social-account linking through the auth and user
 * services, and reports each outcome to the attached ErrorView. Each call builds a new service
 * object and hands it an ApiCallback. Every callback checks that a view is attached before
 * touching it, so a result that arrives with no view is dropped. When sign-up is rejected with
 * status 400 and error code 20002, it falls through to login, and the signUp flag then chooses
 * between dialog errors and inline errors.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.presentation.view.ErrorView;

public class AccountLinkPresenter extends BasePresenter<ErrorView> {
    private static final String TAG = AccountLinkPresenter.class.getSimpleName();

    /**
     * Set only through attachView, so it stays null until then; the callbacks read it when they
     * fire, not when the request is made.
     */
    private ErrorView view;
    private int resultCode = 0;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void attachView(ErrorView view) {
        this.view = view;
    }

    /**
     * The signUp argument is not sent to the service; it only travels on to loginWithInstagram on
     * the fallback path.
     */
    public void signUpWithInstagram(boolean signUp, String accessToken) {
        UserAuthService userRemoteService = new UserAuthService();
        userRemoteService.signUpWithInstagram(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto tokenDto) {
                if (view != null) {
                    view.hideError();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure has no server body, so the dialog is given null and shows no
                // server detail.
                if (view != null) {
                    view.showServerErrorDialog(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                // For this error the same token is used to log in instead
                if (serverErrorResponseDto.getStatusCode() == 400 && serverErrorResponseDto.getErrorCode() == 20002) {
                    loginWithInstagram(signUp, accessToken);
                    return;
                }
                if (view != null) {
                    view.showServerErrorDialog(serverErrorResponseDto);
                }
            }
        }, accessToken);
    }

    /**
     * signUp decides how an error is shown: true sends failures and server errors to
     * showServerErrorDialog, false sends them to showServerError. Success calls showRetry
     * whichever value it has.
     */
    public void loginWithInstagram(final boolean signUp, String accessToken) {
        UserAuthService userRemoteService = new UserAuthService();
        userRemoteService.loginWithInstagram(new ApiCallback<TokenDto>() {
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
                // Example: signUpWithInstagram(true, t) is answered with 400/20002, which calls
                // loginWithInstagram(true, t); if that login then fails on the network,
                // showServerErrorDialog(null) runs.
                if (signUp) {
                    if (view != null)
                        view.showServerErrorDialog(null);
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
        }, accessToken);
    }

    /**
     * Every success calls showRetry. Errors are always shown inline, never as a dialog. The
     * isLinkRequest flag is passed to the service as given.
     */
    public void setSocialLink(String provider, String token, String secret, boolean isLinkRequest) {
        UserRemoteService userRemoteService = new UserRemoteService();
        // provider, token, secret and isLinkRequest follow the callback in the service call's
        // argument list.
        userRemoteService.setSocialLink(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto tokenDto) {
                if (view != null) {
                    view.showRetry();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.showServerError(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                if (view != null) {
                    view.showServerError(serverErrorResponseDto);
                }
            }
        }, provider, token, secret, isLinkRequest);
    }
}
