/*
 * Drives a SalonDetailView with three independent requests: fetching the current user, fetching a
 * salon by id, and saving a staff member's introduction and experience. Each method creates its
 * own service object, sends one request, and maps success, failure or server error to a view call,
 * skipping the call while view is null. No state besides the view is kept, and nothing prevents
 * calls from overlapping.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SalonApi;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.TokenDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.view.SalonDetailView;

public class SalonPresenter extends BasePresenter<SalonDetailView> {
    private static final String TAG = SalonPresenter.class.getSimpleName();
    private SalonDetailView view;

    @Override
    public void attachView(SalonDetailView view) {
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
                // A network failure and a server error produce the same showUserError call, and
                // the error detail is dropped.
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
     * On success only showSalonDetail is called; onSalonLoadFailed runs only after a failure or a server
     * error.
     */
    public void loadSalon(String salonId) {
        // A new SalonApi is created for each call, with no guard against repeated calls.
        SalonApi salonApi = new SalonApi();
        salonApi.getSalon(new ApiCallback<SalonDto>() {
            @Override
            public void onSuccess(SalonDto salon) {
                if (view != null) {
                    view.showSalonDetail(salon);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    view.onSalonLoadFailed();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    view.onSalonLoadFailed();
                }
            }
        }, salonId);
    }

    /**
     * Both strings are passed after the callback, in the order introduction, experience.
     */
    public void saveProfile(String introduction, String experience) {
        UserRemoteService useCase = new UserRemoteService();
        useCase.updateSalonStaffExperience(new ApiCallback<TokenDto>() {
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
                    view.showServerErrorDialog(error);
                }
            }
        }, introduction, experience);
    }
}
