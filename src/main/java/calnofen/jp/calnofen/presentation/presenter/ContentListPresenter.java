/*
 * Pages the user's content list from SettingsService in sets of 30, maps each ContentDto to an
 * ArticleItem with its pickup date and pushes the items to an ItemsView, showing a no-content view
 * when the first page is empty. The loading and hasMore flags gate requests, and page advances
 * after each non-empty success. A generation counter lets reload abandon a request that is still
 * in flight. uuid picks whose content is loaded, and refresh stores it for later reload and
 * loadMore calls.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemsView;

import java.util.ArrayList;
import java.util.List;

public class ContentListPresenter extends BasePresenter<ItemsView> implements LoginContract {

    private ItemsView view;
    private boolean loading;
    private boolean hasMore;
    private int page;
    private String uuid;
    /**
     * reload bumps this counter. Each request captures the value when it starts, and its callbacks
     * return early once the value has changed, so a stale response can neither show items nor
     * advance page.
     */
    private int generation;
    SettingsService repository;

    public ContentListPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ItemsView view) {
        this.view = view;
    }

    private void loadContents(final int requestedPage, final boolean showProgress, final String uuid) {
        if (!loading && hasMore) {
            loading = true;
            final int requestGeneration = generation;
            if (showProgress) {
                view.showLoadingIndicator();
            }
            // An empty or null uuid falls back to the UUID in the cached user profile. The request
            // sends the page field, which equals requestedPage in every call made here.
            repository.getUserContents(new ApiCallback<List<ContentDto>>() {
                @Override
                public void onSuccess(List<ContentDto> data) {
                    // An outdated response returns before touching loading, which reload has
                    // already cleared for its own request.
                    if (requestGeneration != generation) {
                        return;
                    }
                    if (view == null) {
                        loading = false;
                        return;
                    }

                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                        // Only an empty first page counts as no content. An empty later page just
                        // ends paging.
                        if (page == 1) {
                            view.showNoContentView();
                        }
                    } else {
                        if (data.size() < 30) {
                            hasMore = false;
                        }
                        view.hideNoContentView();
                        view.showItemList(toItems(data), requestedPage == 1);
                        page++;
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    if (requestGeneration != generation) {
                        return;
                    }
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

                @Override
                public void onServerError(ServerErrorResponseDto errorDto) {
                    if (requestGeneration != generation) {
                        return;
                    }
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
            }, org.apache.commons.lang.StringUtils.isEmpty(uuid) ? UserPreferences.getInstance(App.getContext()).getUserProfile().getUUId() : uuid, page, 30);
        }
    }

    @Override
    public void refresh(String uuid) {
        // Stored so reload and loadMore reuse the same user. Unlike reload, refresh does not bump
        // generation, so it sends nothing while a load is still running.
        this.uuid = uuid;
        page = 1;
        hasMore = true;
        loadContents(page, true, uuid);
    }

    @Override
    public void reload() {
        // Invalidating the old request and clearing loading together lets this request start at
        // once, even while an earlier one is still pending.
        generation++;
        loading = false;
        page = 1;
        hasMore = true;
        loadContents(page, false, uuid);
    }

    @Override
    public void loadMore() {
        loadContents(page, false, uuid);
    }

    /**
     * Keeps the server order and, besides the id and compact article, copies openAt as the item's
     * pickup date.
     */
    private List<ContentItem> toItems(List<ContentDto> dtos) {
        List<ContentItem> result = new ArrayList<>();
        for (ContentDto dto : dtos) {
            ArticleItem item = new ArticleItem();
            item.setId(dto.getId());
            item.setArticle(dto.getArticleCompactDto());
            item.setPickupDate(dto.getOpenAt());
            result.add(item);
        }
        return result;
    }

}
