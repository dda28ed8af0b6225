/*
 * Pages notices from NoticeService.getNotices into the attached UserListView, 30 per request, with
 * the same flow as NoticeListPresenter: offset-0 loads replace the list, and loadNextPage appends
 * from loadedCount while loading and hasNext gate it. It keeps no generation counter, so next-page
 * responses are checked only for a null view. The response list is read without a null check, so
 * these callbacks expect getNotices to return a list.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.NoticeService;
import calnofen.jp.calnofen.domain.model.dto.NoticeOperationItemDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeOperationItemListDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.model.NotificationListItem;
import calnofen.jp.calnofen.presentation.view.UserListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Paged notice presenter backed by NoticeService. Its paging works like NoticeListPresenter's:
 * offset 0 for loadFirstPage and refresh, loadedCount for the next page.
 */
public class NoticeOperationPresenter extends BasePresenter<UserListView> implements SettingsContract{
    private static int pageSize = 30;

    /**
     * Notices held after the last successful load. It is replaced by offset-0 loads, grown by
     * appended pages, and sent as the next page's offset.
     */
    private int loadedCount;
    private boolean loading;
    /**
     * False until an offset-0 load returns items, so loadNextPage sends nothing before that.
     */
    private boolean hasNext;

    @Inject
    NoticeService noticeUseCase;

    private UserListView view;

    public NoticeOperationPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(UserListView view) {
        this.view = view;
    }

    @Override
    public void loadFirstPage() {
        // No null check here, so the view must be attached before loadFirstPage.
        view.showLoadingIndicator();
        noticeUseCase.getNotices(new ApiCallback<NoticeOperationItemListDto>() {
            @Override
            public void onSuccess(NoticeOperationItemListDto result) {
                if (view == null) {
                    return;
                }
                List<NoticeOperationItemDto> items = result.getNotices();
                // An empty list shows the no-content state and ends paging; otherwise hasNext
                // comes from the server.
                if (items.size() > 0) {
                    hasNext = result.getHasNext();
                    view.hideNoContentView();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    // true replaces the shown list; loadNextPage passes false to append.
                    view.showUsers(itemList, true);
                } else {
                    hasNext = false;
                    view.showNoContentView();
                }
                // Set even for an empty page, so an empty first page leaves the offset at 0.
                loadedCount = items.size();
                view.hideErrorView();
                view.hideLoadingIndicator();
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.hideLoadingIndicator();
                view.showErrorView();
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view == null) {
                    return;
                }
                view.hideLoadingIndicator();
                view.showErrorView();
            }
        }, pageSize, 0);
    }

    @Override
    public void refresh() {
        // Same restart as loadFirstPage, reported through the pull-to-refresh state and
        // showNetworkError instead of the loading and error views.
        noticeUseCase.getNotices(new ApiCallback<NoticeOperationItemListDto>() {
            @Override
            public void onSuccess(NoticeOperationItemListDto result) {
                if (view == null) {
                    return;
                }
                List<NoticeOperationItemDto> items = result.getNotices();
                if (items.size() > 0) {
                    hasNext = result.getHasNext();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    view.showUsers(itemList, true);
                    view.hideNoContentView();
                } else {
                    hasNext = false;
                    view.showNoContentView();
                }
                loadedCount = items.size();
                view.stopRefreshing();
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.stopRefreshing();
                view.showNetworkError();
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view == null) {
                    return;
                }
                view.stopRefreshing();
                view.showNetworkError();
            }
        }, pageSize, 0);
    }

    @Override
    public void loadNextPage() {
        // At most one next-page request is outstanding, and none is sent after the server reported
        // no more pages.
        if (loading || !hasNext) {
            return;
        }

        loading = true;
        noticeUseCase.getNotices(new ApiCallback<NoticeOperationItemListDto>() {
            @Override
            public void onSuccess(NoticeOperationItemListDto result) {
                // Every next-page callback clears loading on each path; otherwise later calls
                // would always be skipped at the gate.
                if (view == null) {
                    loading = false;
                    return;
                }
                List<NoticeOperationItemDto> items = result.getNotices();
                if (items.size() > 0) {
                    hasNext = result.getHasNext();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    view.showUsers(itemList, false);
                } else {
                    hasNext = false;
                }
                // For example, 30 loaded plus a page of 30 gives an offset of 60 for the next
                // call.
                loadedCount += items.size();
                loading = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view == null) {
                    loading = false;
                    return;
                }
                view.showPagingError();

                loading = false;
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                if (view == null) {
                    loading = false;
                    return;
                }
                view.showPagingError();
                loading = false;
            }
        }, pageSize, loadedCount);
    }

    /**
     * One NotificationListItem per notice is returned, so the item count matches the response. An empty
     * input gives an empty list.
     */
    private List<NotificationListItem> toItems(List<NoticeOperationItemDto> notices)
    {
        List<NotificationListItem> items = new ArrayList<>();
        for (NoticeOperationItemDto notice : notices) {
            NotificationListItem item = new NotificationListItem();

            items.add(item);
        }
        return items;
    }
}
