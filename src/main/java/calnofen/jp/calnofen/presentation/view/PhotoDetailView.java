package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;

public interface PhotoDetailView extends BaseView {

    void showEmpty();

    void showPhoto(final PhotoCompleteDto photoCompleteDto);

    /**
     * Both flags come in one call so the loading and no-data states stay consistent.
     */
    void showPhotoState(boolean isLoading, boolean isNoData);

    void showRetry();

    void hideRetry();
}
