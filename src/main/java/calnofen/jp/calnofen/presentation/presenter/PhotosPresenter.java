/*
 * Loads the user's liked photos from SettingsService page by page into the attached PhotoListView,
 * 30 per request, counting pages from 1. refresh and refreshSilently reset page and hasMore and
 * request page 1; loadPage then requests whatever page the field holds, because the field is
 * advanced only when a non-empty page arrives. The loading flag keeps at most one request in
 * flight, and every callback clears it.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.view.PhotoListView;

import java.util.List;

import javax.inject.Inject;

public class PhotosPresenter extends BasePresenter<PhotoListView> implements PagedListContract {
	public static int pageSize = 30;

	/**
	 * Next page to request, starting at 1 after a reset. Each non-empty response adds 1, so 1
	 * becomes 2 after the first page.
	 */
	private int page;
	private boolean loading;
	/**
	 * False until refresh or refreshSilently sets it, so loadPage before either of them sends
	 * nothing.
	 */
	private boolean hasMore;

	@Inject
	SettingsService photoUseCase;

	private PhotoListView view;

    public PhotosPresenter() {
        AppComponent.getInstance().inject(this);
    }

	@Override
	public void attachView(PhotoListView view) {
		this.view = view;
	}

	private void loadPhotos(final int page, final boolean isRefresh) {
		// A call made while a request is outstanding sends nothing, including one coming from
		// refresh.
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		if (isRefresh) {
			view.showLoadingIndicator();
		}
        photoUseCase.getLikedPhotos(new ApiCallback<List<PhotosDto>>() {
            @Override
            public void onSuccess(List<PhotosDto> result) {
                if (view == null) {
                    loading = false;
                } else {
                    if (result != null && result.size() > 0) {
                        // A short page ends paging: for example, 12 photos against a size of 30. A
                        // full page of 30 leaves hasMore true for the next call.
                        if (result.size() < pageSize) {
                            hasMore = false;
                        }
                        view.hideNoContentView();
                        PhotosPresenter.this.page++;
                        // Here page is the argument, so only a response to page 1 replaces the
                        // list; later pages are passed with false.
                        view.showPhotos(result, page == 1);
                        view.showSignUpBanner();
                    } else {
                        hasMore = false;
                        // The field is not advanced on an empty response, so it still equals the
                        // requested page here. Only an empty first page shows the no-content state
                        // and hides the banner.
                        if (PhotosPresenter.this.page == 1) {
                            view.showNoContentView();
                            view.hideSignUpBanner();
                        }
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loading = false;
                if (view != null) {
                    // isRefresh picks the full error view for a refresh and the paging error
                    // otherwise.
                    if (isRefresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                loading = false;
                if (view != null) {
                    if (isRefresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        }, this.page, pageSize);
	}

	@Override
	public void loadPage(int page, boolean isRefresh) {
		loadPhotos(this.page, isRefresh);
	}

	@Override
	public void refresh() {
		hasMore = true;
		page = 1;
		loadPhotos(page, true);
	}

	@Override
	public void refreshSilently() {
		// Same reset as refresh, but isRefresh is false. showLoadingIndicator is skipped, and failures take
		// the showPagingError branch.
		hasMore = true;
		page = 1;
		loadPhotos(page, false);
	}
}
