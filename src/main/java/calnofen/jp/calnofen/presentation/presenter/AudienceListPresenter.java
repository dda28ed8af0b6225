/*
 * Loads the audience article list from ContentService in pages of 30, turns each ContentDto into
 * an ArticleItem, inserts ad items through insertAds and passes the result to an ItemListView. The
 * loading and hasMore flags gate every request. loadFirstPage and refresh restart at page 1, while
 * loadNextPage asks for the current page value, which rises after each non-empty success.
 * confirmNewlyArrivedArticle fetches the single newest entry so the view can learn whether the top
 * of the list has changed.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.AudienceAdType;
import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import calnofen.jp.calnofen.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class AudienceListPresenter extends AdInsertingPresenter implements CategoryArticleContract {
    private ItemListView view;
    private boolean loading;
    private boolean hasMore;
    private int page;
    /**
     * Filled by AudienceListPresenterMembersInjector, which can assign it because the field is
     * package-private.
     */
    ContentService repository;

    private static final String TAG = AudienceListPresenter.class.getSimpleName();
    /**
     * Ad type ids handed to insertAds, which reads them in step with its four AdSpanType
     * positions, so their order decides which id lands at which position.
     */
    private static final int[] audienceAdSizes = new int[]{AudienceAdType.New5.getValue(), AudienceAdType.New10.getValue(), AudienceAdType.New20.getValue(),
            AudienceAdType.New40.getValue()};

    public AudienceListPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadArticles(final int requestedPage, final boolean showProgress) {
        // Prevents overlapping requests and stops once hasMore is false. loadFirstPage and refresh set it
        // again.
        if (!loading && hasMore) {
            loading = true;
            if (showProgress) {
                view.showLoadingIndicator();
            }
            repository.getContents(new ApiCallback<List<ContentDto>>() {
                @Override
                public void onSuccess(List<ContentDto> data) {
                    // A detached view drops the result but still clears loading, so a later call
                    // can start a new request.
                    if (view == null) {
                        loading = false;
                        return;
                    }

                    // A null or empty page ends paging and leaves the shown list alone. A page
                    // shorter than 30 also ends paging but is still shown.
                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                    } else {
                        if (data.size() < 30)
                            hasMore = false;
                        List<ContentItem> dataItems = toItems(data);
                        // page still holds the number just requested, so insertAds shifts the ad
                        // positions back by the earlier pages. A first page replaces the list
                        // instead of appending to it.
                        view.showItems(insertAds(dataItems, audienceAdSizes, 30, page), requestedPage == 1);
                        // page advances only on a non-empty success. Failures keep it, so loadNextPage
                        // retries the same page.
                        page++;
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    loading = false;
                    if (view != null) {
                        // A first load (showProgress true) shows the full error view. Refresh and
                        // paging errors show only a paging error.
                        if (showProgress) {
                            view.showErrorView();
                        } else {
                            view.showPagingError();
                        }
                        view.hideLoadingIndicator();
                        view.stopRefreshing();
                    }
                }

                @Override
                public void onServerError(ServerErrorResponseDto errorDto) {
                    loading = false;
                    if (view != null) {
                        if (showProgress) {
                            view.showErrorView();
                        } else {
                            view.showPagingError();
                        }
                        view.hideLoadingIndicator();
                        view.stopRefreshing();
                    }
                }
            }, 30, requestedPage);
        }
    }

    @Override
    public void loadFirstPage() {
        hasMore = true;
        page = 1;
        loadArticles(page, true);
    }

    @Override
    public void refresh() {
        page = 1;
        hasMore = true;
        loadArticles(page, false);
    }

    @Override
    public void loadNextPage() {
        loadArticles(page, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(final ContentItem contentItem, final boolean loading) {
        // Requests one item from page 1 and compares its article id with contentItem through
        // updateArticleListIfNeeded. Errors are only logged and the view is left untouched.
        repository.getContents(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> data) {
                if (data != null && data.size() > 0) {
                    int articleId = data.get(0).getArticleCompactDto().getId();
                    updateArticleListIfNeeded(articleId, contentItem, view, loading);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onFailure");
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorDto) {
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onServiceError:" + errorDto.getErrorMessage());
            }
        }, 1, 1);
    }

    /**
     * Copies each dto's id and compact article into a new ArticleItem in server order. An empty
     * input gives an empty list.
     */
    private List<ContentItem> toItems(List<ContentDto> dtos) {
        List<ContentItem> result = new ArrayList<>();
        for (ContentDto dto : dtos) {
            ArticleItem item = new ArticleItem();
            item.setId(dto.getId());
            item.setArticle(dto.getArticleCompactDto());
            result.add(item);
        }
        return result;
    }

}
