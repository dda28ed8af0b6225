/*
 * Fetches one user's details by UUID and passes the result or the error to an attached view. Each
 * call builds its own UserRemoteService, so no injection is needed. A network failure calls
 * showServerError with null; a server error passes the response object.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;
import calnofen.jp.calnofen.presentation.view.UserDetailLoadView;

public class UserDetailPresenter extends BasePresenter<UserDetailLoadView> {
    private static final String TAG = UserDetailPresenter.class.getSimpleName();

    // Status
    private UserDetailLoadView view;

    @Override
    public void attachView(UserDetailLoadView view) {
        this.view = view;
    }

    /**
     * userUuid is passed to the request unchanged; every callback skips the view while none is
     * attached.
     */
    public void loadUserDetail(String userUuid) {
        UserRemoteService userRepository = new UserRemoteService();
        userRepository.getUserDetail(new ApiCallback<UserDetailDto>() {
            @Override
            public void onSuccess(UserDetailDto data) {
                if (view != null) {
                    view.showUserDetail(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // Null marks a network failure, as opposed to the server-error case below,
                    // which passes the response.
                    view.showServerError(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    view.showServerError(errorResponse);
                }
            }
        }, userUuid);
    }

}
