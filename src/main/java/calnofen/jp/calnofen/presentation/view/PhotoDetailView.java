package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;

public interface PhotoDetailView extends BaseView {

    void showErrorView();

    void showPhoto(final PhotoCompleteDto photoCompleteDto);

    /**
     * The outcome of a like or unlike, with the like state that was asked for.
     */
    void onFavoriteResult(boolean succeeded, boolean liked);

    void showPhotoUnavailable();

    void hideRetry();
}
