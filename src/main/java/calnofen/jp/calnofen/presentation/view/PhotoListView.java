/*
 * Contract for a paged photo list, where hasMore signals further pages, plus empty-content,
 * sign-up banner, refresh and error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.PhotosDto;

import java.util.List;

public interface PhotoListView extends BaseView {
    void showPhotos(List<PhotosDto> photos, boolean hasMore);

    void showPagingError();

    void showNoContentView();

    void hideNoContentView();

    void showSignUpBanner();

    void hideSignUpBanner();

    void stopRefreshing();

    void showErrorView();

    void hideErrorView();
}
