/*
 * Fetches the current user and saves a nickname and introduction, reporting each outcome to an
 * attached UserView. Each method creates its own UserRemoteService and sends one request.
 * Callbacks do nothing while view is null, and no flag prevents overlapping calls.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.view.UserView;

public class UserLoginPresenter extends BasePresenter<UserView> {
    private static final String TAG = UserLoginPresenter.class.getSimpleName();
    private UserView view;

    @Override
    public void attachView(UserView view) {
        this.view = view;
    }

    public void loadUser() {
        // A new service object is created for each call.
        UserRemoteService useCase = new UserRemoteService();
        useCase.getCurrentUser(new ApiCallback<UserCompleteDto>() {
            @Override
            public void onSuccess(UserCompleteDto userComplete) {
                if (view != null) {
                    view.showUser(userComplete);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure and a server error show the same user error, and the detail is
                // dropped.
                if (view != null) {
                    view.showUserError();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    view.showUserError();
                }
            }
        });
    }

    public void saveProfile(String nickname, String introduction) {
        UserRemoteService useCase = new UserRemoteService();
        // The strings are passed after the callback, in the order nickname, introduction.
        useCase.updateNicknameAndIntroduction(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto token) {
                // On success the view only clears its error; the returned token is not passed on.
                if (view != null) {
                    view.hideError();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // A network failure passes null, while a server error passes its DTO, so
                    // showServerErrorDialog must accept null.
                    view.showServerErrorDialog(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    // The server's error DTO is passed through, so the dialog can show what the
                    // server reported.
                    view.showServerErrorDialog(error);
                }
            }
        }, nickname, introduction);
    }
}
