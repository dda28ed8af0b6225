package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.api.UserAuthService;
import calnofen.jp.calnofen.presentation.view.ErrorView;

/**
 * Keeps its own view reference. Every callback checks it for null, because attachView may store
 * null.
 */
public class LoginPresenter extends BasePresenter<ErrorView> {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private ErrorView view;
    public LoginPresenter() {
    }
    /**
     * Stores the view only in this class's field. The base presenter's attachView is not called.
     */
    @Override
    public void attachView(ErrorView view) {
        this.view = view;
    }
    /**
     * Calls signUp on UserAuthService, forwarding the newsletter flag. On success the error is hidden.
     * A failure with no server body shows the dialog with null.
     */
    public void signUp(String email, String password, String nickname, boolean receivingNewsletter) {
        UserAuthService userAuthService = new UserAuthService();
        userAuthService.signUp(new ApiCallback<TokenDto>() {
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
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
                if (view != null) {
                    view.showServerErrorDialog(serverErrorResponseDto);
                }
            }
        }, email, password, nickname, receivingNewsletter);
    }
    /**
     * Calls UserAuthService.login with the e-mail address and password and shows the retry state on success. Errors
     * go to showServerError, with null when there is no server body.
     */
    public void login(String email, String password) {
        UserAuthService authService = new UserAuthService();
        authService.login(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto userCompleteDto) {
                if (view != null) {
                    view.showRetry();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (view != null) {
                    view.showServerError(null);
                }
            }
            @Override
            public void onServerError(ServerErrorResponseDto errorDto) {
                if (view != null) {
                    view.showServerError(errorDto);
                }
            }
        }, email, password);
    }
}
