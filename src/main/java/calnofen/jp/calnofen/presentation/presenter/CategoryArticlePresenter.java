/*
 * Loads one article category page by page from ContentService, turns each page into list items,
 * inserts category-specific ad slots and pushes the result to the attached ItemListView. The page,
 * hasNext and loading fields gate paging: loadFirstPage and refresh reset to page 1, loadNextPage
 * asks for the stored page, and a page shorter than 30 items ends paging. Each load takes a fresh
 * requestId, and callbacks carrying an older id are ignored, so a refresh started while a load is
 * in flight wins. contentService is set by the AppComponent injection in the constructor.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.domain.model.enumtype.AudienceAdType;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import calnofen.jp.calnofen.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class CategoryArticlePresenter extends AdInsertingPresenter implements CategoryArticleContract {
    private static final String TAG = CategoryArticlePresenter.class.getSimpleName();

    /**
     * Each category has four ad type values; getAdTypes picks one array by categoryType, and that
     * array goes to insertAds as is.
     */
    private final static int[] fashionAdTypes = new int[]{AudienceAdType.Fashion5.getValue(),AudienceAdType.Fashion10.getValue(),AudienceAdType.Fashion20.getValue(),AudienceAdType.Fashion40.getValue()};
    private final static int[] cosmeAdTypes = new int[]{AudienceAdType.Cosme5.getValue(),AudienceAdType.Cosme10.getValue(),AudienceAdType.Cosme20.getValue(),AudienceAdType.Cosme40.getValue()};
    private final static int[] loveAdTypes = new int[]{AudienceAdType.Love5.getValue(),AudienceAdType.Love10.getValue(),AudienceAdType.Love20.getValue(),AudienceAdType.Love40.getValue()};
    private final static int[] hairAdTypes = new int[]{AudienceAdType.Hair5.getValue(),AudienceAdType.Hair10.getValue(),AudienceAdType.Hair20.getValue(),AudienceAdType.Hair40.getValue()};
    private final static int[] lifestyleAdTypes = new int[]{AudienceAdType.Lifestyle5.getValue(),AudienceAdType.Lifestyle10.getValue(),AudienceAdType.Lifestyle20.getValue(),AudienceAdType.Lifestyle40.getValue()};

    private ItemListView view;
    /**
     * The next page number to request. It is 1 after loadFirstPage or refresh and rises by one for
     * each non-empty page.
     */
    private int page;
    /**
     * Turns false when a page comes back empty or with fewer than 30 items; loadPage then returns
     * at once until a reset.
     */
    private boolean hasNext;
    /**
     * True while a paging request is outstanding; it blocks overlapping loadPage calls.
     */
    private boolean loading;
    /**
     * Raised on each request. Each callback compares the copy it captured with this field and
     * ignores stale results.
     */
    private int requestId;
    private ArticleCategoryType categoryType;

    ContentService contentService;

    public CategoryArticlePresenter(ArticleCategoryType type) {
        this.categoryType = type;

        // Injection runs inside the constructor, so contentService is ready before any load, while
        // the view stays null until attachView.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadPage(final int pageNumber, final boolean showProgress) {
        if (this.loading || !this.hasNext) {
            return;
        }
        this.loading = true;
        final int request = ++this.requestId;
        if (showProgress) {
            // Precondition: with showProgress true, attachView must already have run, because the
            // view is used here without a null check.
            this.view.showLoadingIndicator();
        }

        contentService.getContentsByCategory(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> contentDtos) {
                // A newer request has started since this one, so this response must not touch any
                // state.
                if (request != requestId) {
                    return;
                }
                if (view == null) {
                    // With no view attached, the page is discarded; page and hasNext stay as they
                    // were, so the same page is requested again later.
                    loading = false;
                } else {
                    if (contentDtos == null || contentDtos.size() <= 0) {
                        hasNext = false;
                    } else {
                        // Example: page 1 returns 30 items, so hasNext stays true and page becomes
                        // 2; page 2 returns 12 items, so hasNext turns false, page becomes 3, and
                        // later loadNextPage calls return early.
                        if (contentDtos.size() < 30) {
                            hasNext = false;
                        }
                        List<ContentItem> loaded = CategoryArticlePresenter.this.toItems(contentDtos);
                        int[] type = CategoryArticlePresenter.this.getAdTypes(categoryType);
                        // insertAds receives the page number before this load increments it.
                        loaded = AdInsertingPresenter.insertAds(loaded, type, 30, page);
                        view.showItems(loaded, pageNumber == 1);

                        // page advances only after a non-empty page has been shown.
                        page++;
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (request != requestId) {
                    return;
                }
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
            public void onServerError(ServerErrorResponseDto serviceError) {
                if (request != requestId) {
                    return;
                }
                // A server error is handled the same way as a transport failure.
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
        },categoryType,30,pageNumber);
    }

    @Override
    public void loadFirstPage() {
        // loading is not cleared here, so while a load is in flight this call only resets page and
        // hasNext, and loadPage returns early.
        hasNext = true;
        page = 1;
        this.loadPage(page, true);
    }

    @Override
    public void refresh() {
        hasNext = true;
        page = 1;
        // Clearing loading lets this refresh start even while a load is running; that older load's
        // callbacks are then dropped by the requestId check.
        loading = false;
        this.loadPage(page, false);
    }

    @Override
    public void loadNextPage() {
        // Requests the page stored by the last successful load; it returns early while loading or
        // after the last page.
        this.loadPage(page, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(final ContentItem item, final boolean likeItem) {
        // A separate one-item request for page 1 that ignores loading and requestId. Only the id
        // of its first article is passed on, along with the item, the view and likeItem.
        contentService.getContentsByCategory(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> contentDtos) {
                // An empty or missing result leaves the list untouched.
                if ((contentDtos == null) || (contentDtos.size() <= 0)) {
                    return;
                }
                AdInsertingPresenter.updateArticleListIfNeeded(contentDtos.get(0).getArticleCompactDto().getId().intValue(), item, view, likeItem);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onFailure");
            }

            @Override
            public void onServerError(ServerErrorResponseDto serviceError) {
                Logger.logVerbose(TAG, "confirmNewlyArrivedArticle onServiceError:" + serviceError.getErrorMessage());
            }
        }, this.categoryType, 1, 1);
    }

    private List<ContentItem> toItems(List<ContentDto> contentDtos) {
        // Each ContentDto becomes one ArticleItem carrying its id and compact article, in the same
        // order.
        List<ContentItem> list = new ArrayList<>();

        for (ContentDto c : contentDtos) {
            ArticleItem item = new ArticleItem();
            item.setId(c.getId());
            item.setArticle(c.getArticleCompactDto());

            list.add(item);
        }

        return list;
    }

    private int[] getAdTypes(final ArticleCategoryType category) {
        // Stays null for any category that has no case in the switch.
        int[] adTypes = null;
        switch (category) {
            case FASHION:
                adTypes = fashionAdTypes;
                break;
            case COSME:
                adTypes = cosmeAdTypes;
                break;
            case LOVE:
                adTypes = loveAdTypes;
                break;
            case HAIR:
                adTypes = hairAdTypes;
                break;
            case LIFESTYLE:
                adTypes = lifestyleAdTypes;
                break;
        }
        return adTypes;
    }

}
