/*
 * Fetches the current user and saves gender, birthday and nickname, reporting each outcome to an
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

public class UserRegisterPresenter extends BasePresenter<UserView> {
    private static final String TAG = UserRegisterPresenter.class.getSimpleName();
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

    /**
     * Sends the three profile values and reports the outcome through hideError or showServerErrorDialog.
     */
    public void saveProfile(String gender, String birthday, String nickname) {
        UserRemoteService useCase = new UserRemoteService();
        // The values are passed after the callback, in the order gender, birthday, nickname, and
        // must stay in that order.
        useCase.updateUserProfile(new ApiCallback<TokenDto>() {
            @Override
            public void onSuccess(TokenDto token) {
                if (view != null) {
                    // On success the view only clears its error; the returned token is not passed
                    // on.
                    view.hideError();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // A network failure passes null instead of an error DTO, so the dialog must
                    // accept null.
                    view.showServerErrorDialog(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    // The server's error DTO is passed through unchanged.
                    view.showServerErrorDialog(error);
                }
            }
        }, gender, birthday, nickname);
    }
}
