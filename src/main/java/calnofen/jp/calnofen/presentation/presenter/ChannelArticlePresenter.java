/*
 * Loads a channel's articles from ChannelService by offset, converts them to ArticleItems and
 * pushes them to the attached ItemListView. loadedCount serves both as the offset of the next
 * request and as the count of items shown, while loading and hasNext gate paging. Paging stops
 * only when a response has no articles, and channelService is set by
 * ChannelArticlePresenterFactory's injectMembers.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.ChannelApi.ChannelType;
import calnofen.jp.calnofen.domain.model.api.ChannelService;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ChannelDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class ChannelArticlePresenter extends BasePresenter<ItemListView> implements CategoryArticleContract {

    /**
     * Sent as the page size on every request.
     */
    private static int pageSize = 30;

    private ItemListView view;
    /**
     * The offset for the next request. It grows by each non-empty response's article count and
     * goes back to 0 on loadFirstPage and refresh.
     */
    private int loadedCount;
    private boolean hasNext;
    private boolean loading;
    private ChannelType channelType;

    ChannelService channelService;

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadPage(final int offset, final boolean showProgress) {
        if (this.loading || !this.hasNext) {
            return;
        }
        this.loading = true;
        if (showProgress) {
            // Precondition: with showProgress true, attachView must already have run, because the
            // view is used here without a null check.
            this.view.showLoadingIndicator();
        }

        channelService.getChannels(new ApiCallback<ChannelDto>() {
            @Override
            public void onSuccess(ChannelDto channelDto) {
                if (view == null) {
                    // With no view attached, the response is dropped and loadedCount stays the
                    // same, so the same offset is fetched again.
                    loading = false;
                } else {
                    // Only an empty or missing article list ends paging; a short page does not.
                    // Example: responses of 30, 30 and 0 articles use offsets 0, 30 and 60, and
                    // the third sets hasNext to false.
                    if (channelDto == null || channelDto.getArticles() == null || channelDto.getArticles().size() <= 0) {
                        hasNext = false;
                    } else {
                        // toItems runs before loadedCount is raised, and offset 0 marks the first
                        // batch.
                        view.showItems(toItems(channelDto.getArticles()), offset == 0);
                        loadedCount += channelDto.getArticles().size();
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // There is no request id here, so a response that arrives late still updates the
                // state and the view.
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
            public void onServerError(ServerErrorResponseDto serviceError) {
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
        },channelType,pageSize,offset);
    }

    @Override
    public void loadFirstPage() {
        loadedCount = 0;
        hasNext = true;
        this.loadPage(loadedCount, true);
    }

    @Override
    public void refresh() {
        // A refresh is ignored while a load is in flight. loadFirstPage instead resets the fields
        // and then returns early from loadPage.
        if (this.loading) {
            return;
        }
        loadedCount = 0;
        hasNext = true;
        this.loadPage(loadedCount, false);
    }

    @Override
    public void loadNextPage() {
        this.loadPage(loadedCount, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(final ContentItem item, final boolean likeItem) {
    }

    private List<ContentItem> toItems(List<ArticleCompactDto> compactDtos) {
        // Each article becomes an ArticleItem holding its id as a string, the type "idea" and the
        // article itself.
        List<ContentItem> list = new ArrayList<>();
        int index = loadedCount;
        for (ArticleCompactDto a : compactDtos) {
            ArticleItem item = new ArticleItem();
            item.setId(a.getId().toString());
            item.setType("idea");
            item.setArticle(a);

            list.add(item);
            index++;
        }
        return list;
    }
}
