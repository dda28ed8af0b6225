/*
 * Loads featured contents page by page, turns them into ArticleItems, inserts ad slots, and hands
 * the result to an ItemListView. It also checks whether a newer top content exists. loadFirstPage
 * and refresh reset page and hasMore, and loadNextPage continues from the current page. The
 * loading flag blocks overlapping requests, and hasMore ends paging after a page shorter than 30.
 * When the context is a MainActivity, it is notified after each non-empty page.
 */
package calnofen.jp.calnofen.presentation.presenter;

import android.content.Context;

import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.FeaturedContentService;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.enumtype.AudienceAdType;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.presentation.activity.MainActivity;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class PickupListPresenter extends AdInsertingPresenter implements CategoryArticleContract {
    private static final String TAG = PickupListPresenter.class.getSimpleName();
    /**
     * These ad type values are passed to insertAds with every page.
     */
    private static final int[] PICKUP_TYPES = {
            AudienceAdType.Pickup5.getValue(),
            AudienceAdType.Pickup10.getValue(),
            AudienceAdType.Pickup20.getValue(),
            AudienceAdType.Pickup40.getValue(),
    };

    /**
     * This is package-private and is assigned by members injection during the constructor's
     * AppComponent call.
     */
    FeaturedContentService contentUseCase;

    private ItemListView view;
    /**
     * This is used only to check for, and notify, a MainActivity.
     */
    private final Context context;
    private boolean loading;
    /**
     * This is the 1-based number of the next page to request, raised after each non-empty page.
     */
    private int page;
    /**
     * Starts false, so loadNextPage does nothing until loadFirstPage or refresh has set it to true.
     */
    private boolean hasMore;

    public PickupListPresenter(Context context) {
        this.context = context;
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadContents(final int page, final boolean refresh) {
        // Calls made while loading, or after the last page, are dropped rather than queued.
        if (loading || !hasMore) {
            return;
        }
        // This is set before the request, so a second call made while waiting returns at the
        // guard.
        loading = true;
        if (refresh) {
            view.showLoadingIndicator();
        }
        contentUseCase.getFeaturedContents(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> featuredContentDtoList) {
                // loading is cleared even with no view, or all later loads would be blocked; page
                // is not advanced.
                if (view == null) {
                    loading = false;
                    return;
                }
                // A null or empty result ends paging without showing anything, advancing page, or
                // notifying the activity.
                if (featuredContentDtoList == null || featuredContentDtoList.size() <= 0) {
                    hasMore = false;
                } else {
                    // The value 30 is both the requested size and the threshold: 30 results keep
                    // hasMore true, while 12 set it false.
                    if (featuredContentDtoList.size() < 30) {
                        hasMore = false;
                    }
                    List<ContentItem> itemList = toArticleItems(featuredContentDtoList);
                    // insertAds receives the items, the ad types, the page size 30 and the current
                    // page number before it is increased. The flag passed to showItems is true
                    // only for page 1.
                    view.showItems(AdInsertingPresenter.insertAds(itemList, PICKUP_TYPES, 30, PickupListPresenter.this.page), page == 1);
                    // The outer field must be named explicitly because the parameter page shadows
                    // it.
                    PickupListPresenter.this.page++;
                    // The activity is notified only after items were shown.
                    if (context instanceof MainActivity) {
                        ((MainActivity)context).onContentsLoaded();
                    }
                }

                // These also run for empty results, so the indicators are cleared either way.
                view.hideErrorView();
                view.hideLoadingIndicator();
                view.stopRefreshing();
                loading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                // page and hasMore are unchanged, so a retry asks for the same page.
                loading = false;
                if (view != null) {
                    // Here refresh is true only for loadFirstPage, which gets the error view; the
                    // other loads get the paging error.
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
                // A server error is handled the same way as a network failure.
                loading = false;
                if (view != null) {
                    if (refresh) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        }, 30, page);
    }

    @Override
    public void loadFirstPage() {
        // These resets are applied even while a request is in flight, and in that case
        // loadContents drops this call.
        hasMore = true;
        this.page = 1;
        loadContents(page, true);
    }

    @Override
    public void refresh() {
        // Passing false means no loading indicator is shown, and failures use the paging error.
        hasMore = true;
        this.page = 1;
        loadContents(page, false);
    }

    @Override
    public void loadNextPage() {
        // Once hasMore is false, this sends nothing.
        loadContents(page, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(final ContentItem item, final boolean animate) {
        // A single content from page 1 is requested with no loading guard, and paging state is
        // left untouched.
        contentUseCase.getFeaturedContents(new ApiCallback<List<ContentDto>>() {
            @Override
            public void onSuccess(List<ContentDto> featuredContentDtoList) {
                if (featuredContentDtoList != null && featuredContentDtoList.size() > 0) {
                    // The id is taken from the nested article DTO, not from the content's own id.
                    AdInsertingPresenter.updateArticleListIfNeeded(featuredContentDtoList.get(0).getArticleCompactDto().getId().intValue(), item, view, animate);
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

    private List<ContentItem> toArticleItems(List<ContentDto> featuredContentDtoList) {
        // Each content becomes one ArticleItem, in order, with the content id, its nested article
        // and its open time as the pickup date.
        List<ContentItem> items = new ArrayList<>();
        for (ContentDto featuredContentDto : featuredContentDtoList) {
            ArticleItem item = new ArticleItem();
            item.setId(featuredContentDto.getId());
            item.setArticle(featuredContentDto.getArticleCompactDto());
            item.setPickupDate(featuredContentDto.getOpenAt());
            items.add(item);
        }

        return items;
    }
}
