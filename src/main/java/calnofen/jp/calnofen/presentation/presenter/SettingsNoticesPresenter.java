/*
 * Loads and saves the user's notice settings through an injected SettingsService. Loading shows
 * the indicator and then either the notices or the error view. Saving shows no indicator and
 * reports its result only through showNotices: the server's copy on success, null on any failure,
 * so the view has to treat null as a failed save. The constructor runs injection, so
 * settingsRepository is ready once construction finishes.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;
import calnofen.jp.calnofen.presentation.view.SettingsNoticesView;

public class SettingsNoticesPresenter extends BasePresenter<SettingsNoticesView> {
    private static final String TAG = SettingsNoticesPresenter.class.getSimpleName();

    // Services
    SettingsService settingsRepository;

    // Status
    private SettingsNoticesView view;

    @Override
    public void attachView(SettingsNoticesView view) {
        this.view = view;
    }

    public SettingsNoticesPresenter() {

        // Assigns settingsRepository, which stays null until this runs.
        AppComponent.getInstance().inject(this);
    }

    public void loadNotices() {
        // Not null-checked, so a view must be attached before loadNotices is called.
        view.showLoadingIndicator();
        settingsRepository.getNoticeSettings(new ApiCallback<SettingsNoticesDto>() {
            @Override
            public void onSuccess(SettingsNoticesDto data) {
                if (view != null) {
                    view.hideLoadingIndicator();
                    view.showNotices(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    view.hideLoadingIndicator();
                    view.showErrorView();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    view.hideLoadingIndicator();
                    view.showErrorView();
                }
            }
        });
    }

    /**
     * The data the view sent is only passed to the request. Inside onSuccess the parameter of the
     * same name is the server's response, and that response is what gets shown.
     */
    public void saveNotices(SettingsNoticesDto data) {
        settingsRepository.updateNoticeSettings(new ApiCallback<SettingsNoticesDto>() {
            @Override
            public void onSuccess(SettingsNoticesDto data) {
                if (view != null) {
                    view.showNotices(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // Network failures and server errors both end up here as null, with no
                    // separate error view.
                    view.showNotices(null);
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    view.showNotices(null);
                }
            }
        }, data);
    }

}
