/*
 * Loads ranked articles page by page from the article service and hands them to an ItemListView,
 * and separately checks whether a newer top article exists. loadFirstPage and refresh reset page
 * to 1 and hasMore to true before calling loadArticles, while loadNextPage asks for whatever page
 * is current. The entry points and the callbacks share the loading and hasMore flags: loading
 * blocks overlapping requests, and hasMore ends paging once a short or empty page arrives. The
 * view must be attached before loadFirstPage runs, because that path calls it before the request
 * is sent.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListPresenter extends AdInsertingPresenter implements CategoryArticleContract {
    private static final String TAG = ArticleListPresenter.class.getSimpleName();
    /**
     * This is package-private so ArticleListPresenter_MembersInjector, in the same package, can
     * assign it during the AppComponent injection in the constructor.
     */
    ArticleService articleUseCase;

    private ItemListView view;
    private boolean loading;
    private boolean hasMore;
    /**
     * This is the 1-based number of the next page to request, raised by one after each non-empty
     * page.
     */
    private int page;

    /**
     * This is both the requested page size and the threshold that ends paging: 25 results keep
     * hasMore true, while 24 set it false.
     */
    private static int PAGE_SIZE = 25;

    public ArticleListPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadArticles(final int page, final boolean refresh) {
        // Calls made while loading, or after the end, are dropped rather than queued. hasMore
        // starts false, so nothing loads before loadFirstPage or refresh.
        if (loading || !hasMore) {
            return;
        }
        // This is set before the request, so a second call made while waiting for the network
        // returns at the guard.
        loading = true;
        // Only loadFirstPage passes true here, so only a first load shows the loading indicator.
        if (refresh) {
            view.showLoadingIndicator();
        }

        articleUseCase.getRankingArticles(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> articleCompactDtoList) {
                // loading is cleared even with no view, or every later load would be dropped at
                // the guard; page is not advanced.
                if (view == null) {
                    loading = false;
                    return;
                }

                // A null or empty result ends paging without showing anything or changing page.
                if (articleCompactDtoList == null || articleCompactDtoList.size() <= 0) {
                    hasMore = false;
                } else {
                    // Example: 25 items on page 1 are shown, page becomes 2 and hasMore stays
                    // true; 10 items are shown, hasMore becomes false and later loadNextPage calls
                    // return early.
                    if (articleCompactDtoList.size() < PAGE_SIZE) hasMore = false;
                    view.showItems(toArticleItems(articleCompactDtoList), page == 1);
                    // The outer field must be named explicitly because the parameter page shadows
                    // it.
                    ArticleListPresenter.this.page++;
                }

                // These also run for an empty result, so the indicators are cleared even when
                // nothing was added.
                view.hideErrorView();
                view.hideLoadingIndicator();
                view.stopRefreshing();
                ArticleListPresenter.this.loading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                // loading is cleared before the view check so a failure never blocks later loads;
                // page and hasMore are unchanged, so a retry asks for the same page.
                loading = false;
                if(view!=null) {
                    // Here refresh is true only for loadFirstPage, which gets the error view;
                    // refresh and next-page loads get the paging error instead.
                    if (refresh) {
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
                if(view!=null) {
                    if (refresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        }, PAGE_SIZE, page);
    }

    @Override
    public void loadFirstPage() {
        // The reset is applied even while a request is in flight, and in that case loadArticles
        // drops this call.
        hasMore = true;
        this.page = 1;
        this.loadArticles(page, true);
    }

    @Override
    public void refresh() {
        hasMore = true;
        this.page = 1;
        // Passing false means no loading indicator is shown, and a failure shows the paging error
        // rather than the error view.
        this.loadArticles(page, false);
    }

    @Override
    public void loadNextPage() {
        // No reset happens here, so once hasMore is false this call sends nothing.
        this.loadArticles(page, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(final ContentItem item, final boolean animate) {

        // A single item from page 1 is requested with no loading guard, and page and hasMore are
        // left untouched. The top article's id is passed with item to updateArticleListIfNeeded.
        articleUseCase.getRankingArticles(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> articleCompactDtoList) {
                if (articleCompactDtoList != null && articleCompactDtoList.size() > 0) {
                    AdInsertingPresenter.updateArticleListIfNeeded(articleCompactDtoList.get(0).getId().intValue(), item, view, animate);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures are only logged; the view is not told.
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onFailure");
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onServiceError:" + error.getErrorMessage());
            }
        }, 1, 1);
    }

    private List<ContentItem> toArticleItems(List<ArticleCompactDto> articleCompactDtoList) {
        // Each DTO becomes one ArticleItem, in order, typed "article" and marked as ranked.
        List<ContentItem> items = new ArrayList<>();
        for (ArticleCompactDto articleCompactDto : articleCompactDtoList) {
            ArticleItem item = new ArticleItem();
            item.setId(articleCompactDto.getId().toString());
            item.setType("article");
            item.setArticle(articleCompactDto);
            item.setRanked(true);
            items.add(item);
        }

        return items;
    }
}
