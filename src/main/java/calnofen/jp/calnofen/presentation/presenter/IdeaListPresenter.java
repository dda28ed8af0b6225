/*
 * Loads idea articles from ArticleService by item offset, 25 at a time, wraps each
 * ArticleCompactDto as a featured ArticleItem of type idea and shows the items in an ItemListView.
 * Unlike page-numbered lists, offset grows by the number of items actually received, and paging
 * ends only when a response comes back empty. loading blocks overlapping requests. loadFirstPage
 * and refresh reset offset to 0, and loadNextPage continues from it.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class IdeaListPresenter extends BasePresenter<ItemListView> implements CategoryArticleContract {

    /**
     * The count requested per call. offset does not depend on it, since offset advances by
     * data.size().
     */
    private static int PAGE_SIZE = 25;
    private ItemListView view;
    private boolean loading;
    private boolean hasMore;
    /**
     * Index of the next item to request. After responses of 25 and then 12 items it is 37, so the
     * next call asks for 25 items starting at 37.
     */
    private int offset;
    ArticleService repository;

    public IdeaListPresenter() {
    }

    @Override
    public void attachView(ItemListView view) {
        this.view = view;
    }

    private void loadArticles(final int requestedOffset, final boolean showProgress) {
        // Prevents overlapping requests and stops after an empty page. loadFirstPage and refresh set
        // hasMore again.
        if (!loading && hasMore) {
            loading = true;
            if (showProgress) {
                view.showLoadingIndicator();
            }
            repository.getMovieArticles(new ApiCallback<List<ArticleCompactDto>>() {
                @Override
                public void onSuccess(List<ArticleCompactDto> data) {
                    if (view == null) {
                        loading = false;
                        return;
                    }

                    // A short page does not end paging here. Only a null or empty response sets
                    // hasMore false, so one more request follows the last partial page.
                    if (data == null || data.size() <= 0) {
                        hasMore = false;
                    } else {
                        // A request at offset 0 replaces the shown items, and any other offset
                        // appends to them.
                        view.showItems(toItems(data), requestedOffset == 0);
                        offset += data.size();
                    }
                    view.hideErrorView();
                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    loading = false;
                }

                @Override
                public void onFailure(Throwable t) {
                    // Failures keep offset and hasMore, so the next loadNextPage asks for the same
                    // offset again.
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
            }, PAGE_SIZE, requestedOffset);
        }
    }

    @Override
    public void loadFirstPage() {
        // loadFirstPage and refresh both restart at offset 0. They differ only in whether progress is
        // shown and how errors are reported.
        offset = 0;
        hasMore = true;
        loadArticles(offset, true);
    }

    @Override
    public void refresh() {
        // A refresh during a load is ignored entirely, leaving offset and hasMore as they are.
        if (loading) {
            return;
        }
        offset = 0;
        hasMore = true;
        loadArticles(offset, false);
    }

    @Override
    public void loadNextPage() {
        loadArticles(offset, false);
    }

    @Override
    public void confirmNewlyArrivedArticle(ContentItem contentItem, boolean loading) {

    }

    /**
     * Keeps the server order, and each item carries its compact dto as the article.
     */
    private List<ContentItem> toItems(List<ArticleCompactDto> dtos) {
        List<ContentItem> result = new ArrayList<>();
        int i = offset;
        for (ArticleCompactDto dto : dtos) {
            ArticleItem item = new ArticleItem();
            item.setId(dto.getId().toString());
            item.setType("idea");
            item.setArticle(dto);
            item.setFeatured(true);
            result.add(item);
            i++;
        }
        return result;
    }

}
