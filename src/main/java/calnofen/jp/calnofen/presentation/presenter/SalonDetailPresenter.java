/*
 * Fetches one salon by id, then either shows it in the attached SalonView or hides the salon info.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.SalonApi;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.view.SalonView;

public class SalonDetailPresenter extends BasePresenter<SalonView> {
    private static final String TAG = SalonDetailPresenter.class.getSimpleName();
    private SalonView view;

    @Override
    public void attachView(SalonView view) {
        this.view = view;
    }

    public void loadSalon(String salonId) {
        // A new SalonApi is created for each call, and there is no loading guard, so each call
        // sends its own request.
        SalonApi salonApi = new SalonApi();
        salonApi.getSalon(new ApiCallback<SalonDto>() {
            @Override
            public void onSuccess(SalonDto salon) {
                // While view is null, for example before attachView, the response is dropped.
                if (view != null) {
                    view.showSalon(salon);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure and a server error are handled alike, and no error detail
                // reaches the view.
                if (view != null) {
                    view.hideSalonInfo();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    view.hideSalonInfo();
                }
            }
        }, salonId);
    }

}
