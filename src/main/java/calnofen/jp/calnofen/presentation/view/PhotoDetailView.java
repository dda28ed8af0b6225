package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;

public interface PhotoDetailView extends BaseView {

    void showErrorView();

    void showPhoto(final PhotoCompleteDto photoCompleteDto);

    /**
     * Both flags come in one call so the loading and no-data states stay consistent.
     */
    void onFavoriteResult(boolean isLoading, boolean isNoData);

    void showPhotoUnavailable();

    void hideRetry();
}
