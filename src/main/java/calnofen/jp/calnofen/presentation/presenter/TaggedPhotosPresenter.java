/*
 * Loads photos matching a keyword from PhotoService page by page into the attached PhotoListView,
 * 30 per request, with the same page, hasMore and loading rules as PhotosPresenter. The
 * two-argument refresh stores the keyword and restarts with the loading indicator; the
 * one-argument refresh restarts with the stored keyword and no indicator. loadPage continues from
 * the stored page with the stored keyword.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ContentService.SortOrder;
import calnofen.jp.calnofen.domain.model.api.PhotoService;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.view.PhotoListView;

import java.util.List;

import javax.inject.Inject;

public class TaggedPhotosPresenter extends BasePresenter<PhotoListView> implements AccountLinkContract {
	public static int pageSize = 30;

	private int page;
	private boolean loading;
	/**
	 * False until one of the refresh methods sets it, so loadPage before a refresh sends nothing.
	 */
	private boolean hasMore;
	/**
	 * null until the two-argument refresh stores a keyword; every later request reuses it.
	 */
	private String keyword;

	@Inject
	PhotoService photoUseCase;

	private PhotoListView view;

    public TaggedPhotosPresenter() {
        AppComponent.getInstance().inject(this);
    }

	@Override
	public void attachView(PhotoListView view) {
		this.view = view;
	}

	private void loadPhotos(final int page, final boolean isRefresh, final String keyword) {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		if (isRefresh) {
			view.showLoadingIndicator();
		}
		photoUseCase.getPhotos(new ApiCallback<List<PhotosDto>>() {
			@Override
			public void onSuccess(List<PhotosDto> result) {
				if (view == null) {
					loading = false;
				} else {
					if (result != null && result.size() > 0) {
						// A short page ends paging: for example, 12 photos against 30. A full page
						// keeps hasMore true so the next loadPage can continue.
						if (result.size() < pageSize) {
							hasMore = false;
						}
						view.hideNoContentView();
						TaggedPhotosPresenter.this.page++;
						// Only a response to page 1 replaces the shown list, since page is the
						// argument captured at request time.
						view.showPhotos(result, page == 1);
					} else {
						hasMore = false;
						// The argument, not the field, is checked. Only an empty first page
						// reaches showNoContentView.
						if (page == 1) {
							view.showNoContentView();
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
		}, keyword, this.page, pageSize);
	}

	@Override
	public void loadPage(int page, boolean isRefresh) {
		loadPhotos(this.page, isRefresh, keyword);
	}

	@Override
	public void refresh(SortOrder sort, String keyword) {
		hasMore = true;
		page = 1;
		this.keyword = keyword;
		loadPhotos(page, true, this.keyword);
	}

	@Override
	public void refresh(SortOrder sort) {
		// Restarts from page 1 with the stored keyword. isRefresh is false, so showLoadingIndicator is not
		// called first.
		hasMore = true;
		page = 1;
		loadPhotos(page, false, keyword);
	}
}
