/*
 * Pages through liked articles from SettingsService.getLikedArticles and shows them in the
 * attached FeedView, switching a no-content view and a sign-up banner on and off. The page,
 * hasNext and loading fields gate requests: each non-empty page advances page, a page under 30
 * items ends paging, and an empty first page shows the no-content view. settingsService is set by
 * the AppComponent injection in the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.FeedView;

import java.util.ArrayList;
import java.util.List;

public class LikedArticleListPresenter extends BasePresenter<FeedView> implements ContentListContract {
    private FeedView view;
    private int page;
    private boolean hasNext;
    private boolean loading;

    SettingsService settingsService;

    public LikedArticleListPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(FeedView view) {
        this.view = view;
    }

    /**
     * pageNumber only tells showItems whether this is the first page; the request itself sends the
     * page field.
     */
    private void loadPage(final int pageNumber, final boolean showProgress) {
        if (this.loading || !this.hasNext) {
            return;
        }
        this.loading = true;
        if (showProgress) {
            // Precondition: with showProgress true, attachView must already have run, because the
            // view is used here without a null check.
            this.view.showLoadingIndicator();
        }

        settingsService.getLikedArticles(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> contentDtos) {

                if (view == null) {
                    // With no view attached, the response is dropped and page stays the same, so
                    // the same page is requested again.
                    loading = false;
                } else {
                    if (contentDtos != null && contentDtos.size() > 0) {
                        // Example: 30 items on page 1 keep hasNext true and move page to 2; 5
                        // items on page 2 end paging and leave page at 3.
                        if (contentDtos.size() < 30) {
                            hasNext = false;
                        }

                        view.hideNoContentView();
                        List<ContentItem> loaded = LikedArticleListPresenter.this.toItems(contentDtos);
                        view.showItems(loaded, pageNumber == 1);
                        // The banner is shown again after every non-empty page.
                        view.showSignUpBanner();

                        page++;
                    } else {
                        hasNext = false;
                        // Only an empty first page shows the no-content state; an empty later page
                        // just ends paging and leaves the items already shown.
                        if (page == 1) {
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
                    // showProgress is true only for loadFirstPage, so a failure there shows the
                    // full error view, while a failed refresh or next page shows the paging error.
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
            public void onServerError(ServerErrorResponseDto serverErrorResponseDto) {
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
        }, page, 30);
    }

    @Override
    public void loadFirstPage() {
        hasNext = true;
        page = 1;
        this.loadPage(page, true);
    }

    @Override
    public void refresh() {
        hasNext = true;
        page = 1;
        // loading is not cleared here, so while a load is running this call only resets page and
        // hasNext, and loadPage returns early.
        this.loadPage(page, false);
    }

    @Override
    public void loadNextPage() {
        this.loadPage(page, false);
    }

    private List<ContentItem> toItems(List<ContentDto> dtoList) {
        List<ContentItem> list = new ArrayList<>();
        for (ContentDto dto : dtoList) {
            ArticleItem item = new ArticleItem();
            item.setId(dto.getId());
            item.setArticle(dto.getArticleCompactDto());
            // Liked items also carry the content's openAt value as their pickup date.
            item.setPickupDate(dto.getOpenAt());

            list.add(item);
        }

        return list;
    }
}
