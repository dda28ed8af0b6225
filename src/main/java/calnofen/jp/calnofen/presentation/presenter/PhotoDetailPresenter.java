/*
 * Fetches one photo through PhotoService and sends like or unlike requests through
 * NoticeSettingService, passing every outcome to the attached PhotoDetailView. Each callback
 * checks the view for null first, so a result that arrives while the view field is null is
 * dropped. The constructor hands the new instance to AppComponent for field injection before any
 * request can be made.
 */
package calnofen.jp.calnofen.presentation.presenter;

import android.content.Context;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.domain.model.api.LikeApi.LikeTargetType;
import calnofen.jp.calnofen.domain.model.api.MarkerService;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.api.PhotoService;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.view.PhotoDetailView;

import javax.inject.Inject;

/**
 * Loads one photo and likes or unlikes it, reporting results to the view.
 */
public class PhotoDetailPresenter extends BasePresenter<PhotoDetailView> {
    private static final String TAG = PhotoDetailPresenter.class.getSimpleName();

    public enum LoadMode {
        BOTH,
        NEXT,
        PREV
    }

    private LoadMode direction = LoadMode.BOTH;

    private Context context;
    private PhotoDetailView view;

    @Inject
    public PhotoService photoUseCase;

    @Inject
    ContentService historyUseCase;

    @Inject
    public MarkerService favoriteUseCase;

    @Inject
    public NoticeSettingService likeService;

    private int pageIndex = 0;
    private int limit = 0;
    public PhotoDetailPresenter(Context context) {
        this.context = context;
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(PhotoDetailView view) {
        this.view = view;
    }

    public void loadPhoto(String photoId) {
        // photoId is passed straight through; the result is shown only if a view is attached when
        // it arrives.
        photoUseCase.getPhoto(new ApiCallback<PhotoCompleteDto>() {
            @Override
            public void onSuccess(PhotoCompleteDto result) {
                if (view != null) {
                    view.showPhoto(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.showErrorView();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view != null) {
                    // A 404 from the server shows the unavailable state. Every other server
                    // status, like a transport failure, shows the generic error view.
                    if (error.getStatusCode() == 404){
                        view.showPhotoUnavailable();
                    } else {
                        view.showErrorView();
                    }
                }
            }
        }, photoId);
    }

    /**
     * Three-state input. null sends no request and only hides retry. true calls like,
     * false calls unlike.
     */
    public void setFavorite(final LikeTargetType targetType, final String targetId, final Boolean favorite) {
        if (favorite == null) {
            if (view != null){
                view.hideRetry();
            }
        } else if (favorite) {
            // favorite is final and captured by the callbacks, so each response reports the state
            // that was requested with it, even if setFavorite is called again meanwhile.
            likeService.like(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (view != null) {
                        // The first argument reports success and the second echoes the requested
                        // state; for example, a failed unlike gives onFavoriteResult(false,
                        // false).
                        view.onFavoriteResult(true, favorite);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (view != null) {
                        view.onFavoriteResult(false, favorite);
                    }
                }

                @Override
                public void onServerError(ServerErrorResponseDto error) {
                    if (view != null) {
                        view.onFavoriteResult(false, favorite);
                    }

                }
            }, targetType, targetId);
        } else {
            // Mirrors the like branch; only the service method differs.
            likeService.unlike(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (view != null) {
                        view.onFavoriteResult(true, favorite);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (view != null) {
                        view.onFavoriteResult(false, favorite);
                    }
                }

                @Override
                public void onServerError(ServerErrorResponseDto error) {
                    if (view != null) {
                        view.onFavoriteResult(false, favorite);
                    }
                }
            }, targetType, targetId);
        }
    }
}
