package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.util.AdjustSetup;

/**
 * Turns a favorite on or off through the like service and reports the result to an
 * attached FavoriteView.
 */
public class ToggleFavoritePresenter extends BasePresenter<FavoriteView> {

    private static final String TAG = ToggleFavoritePresenter.class.getSimpleName();

    private FavoriteView view;

    NoticeSettingService likeService;

    /**
     * The like service is filled in here by the app component, so it has to be injected before
     * toggleFavorite is called.
     */
    public ToggleFavoritePresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(FavoriteView view) {
        // The view is only stored here. Callbacks check it for null, so without a view the results
        // are dropped.
        this.view = view;
    }

    /**
     * isFavorite is the current state: false likes and true unlikes. The position
     * is handed back unchanged so the view can update that row.
     */
    public void toggleFavorite(int position, int id, LikeApi.LikeTargetType type, boolean isFavorite) {
        if (!isFavorite) {
            // A callback can arrive after the view is cleared, so each one checks view before use.
            likeService.like(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    if (view != null) {
                        view.onFavoriteChanged(position, true);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (view == null) return;
                    view.showFavoriteError();
                }

                @Override
                public void onServerError(ServerErrorResponseDto errorResponse) {
                    if (view == null) return;
                    view.showFavoriteError();
                }
            }, type, String.valueOf(id));

            // This runs right after the request is sent, not on success, and only when enabling.
            AdjustSetup.trackEvent("xufy5j");
        } else {
            likeService.unlike(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    if (view != null) {
                        view.onFavoriteChanged(position, false);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (view == null) return;
                    view.showFavoriteError();
                }

                @Override
                public void onServerError(ServerErrorResponseDto errorResponse) {
                    if (view == null) return;
                    view.showFavoriteError();
                }
            }, type, String.valueOf(id));
        }
    }
}
