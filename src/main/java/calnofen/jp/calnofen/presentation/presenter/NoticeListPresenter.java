/*
 * Pages notices from SettingsService.getNoticeItems into the attached UserListView, 30 per
 * request. loadFirstPage and refresh both replace the list and differ only in the progress and
 * error views they drive; loadNextPage appends, gated by the loading and hasNext flags. The
 * callbacks share loadedCount, which becomes the offset of the next page, and listGeneration,
 * which lets a restart discard an older append. Every callback returns early while the view field
 * is null, so such responses touch no view.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.helper.NoticeMapper;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemListDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.model.NotificationListItem;
import calnofen.jp.calnofen.presentation.view.UserListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter for a paged notice list. loadFirstPage and refresh request the first page at offset 0.
 * loadNextPage appends the next page, starting at loadedCount.
 */
public class NoticeListPresenter extends BasePresenter<UserListView> implements SettingsContract {
    /**
     * Sent as the request's limit. hasNext still comes from the server response, not from
     * comparing the page length with this value.
     */
    private static int pageSize = 30;

    /**
     * Number of notices held after the last successful load. It is reset to the first page's size
     * and then increased by each appended page, for example 30 then 60, and it is the offset of
     * the next request.
     */
    private int loadedCount;
    /**
     * True only while a next-page request is outstanding. Every next-page callback clears it,
     * including the early returns.
     */
    private boolean loading;
    /**
     * False until an offset-0 load returns a non-empty page, so loadNextPage does nothing before
     * then; an empty or null list sets it back to false.
     */
    private boolean hasNext;
    /**
     * Incremented whenever the list restarts from offset 0, so a next-page response issued before
     * that restart is ignored.
     */
    private int listGeneration;

    @Inject
    SettingsService noticeUseCase;

    private UserListView view;

    public NoticeListPresenter() {
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(UserListView view) {
        this.view = view;
    }

    @Override
    public void loadFirstPage() {
        // The view is used here without a null check, so attachView must have been called with a
        // non-null view before loadFirstPage.
        view.showLoadingIndicator();
        // Bumped before the request, so any next-page call already in flight sees a newer
        // generation when it answers.
        listGeneration++;
        noticeUseCase.getNoticeItems(new ApiCallback<NoticeItemListDto>() {
            @Override
            public void onSuccess(NoticeItemListDto result) {
                if (view == null) {
                    return;
                }
                List<NoticeItemDto> items = result.getNotices();
                // A null or empty notices list counts as no content. hasNext is taken from the
                // server only when items were returned.
                if (items != null && items.size() > 0) {
                    hasNext = result.getHasNext();
                    view.hideNoContentView();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    // true replaces the whole shown list; loadNextPage passes false to append.
                    view.showUsers(itemList, true);
                } else {
                    hasNext = false;
                    view.showNoContentView();
                }
                // A null list leaves loadedCount at its previous value instead of resetting it to
                // 0.
                if (items != null) {
                    loadedCount = items.size();
                }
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
        // Same restart as loadFirstPage, but it drives the pull-to-refresh state: stopRefreshing
        // and showNetworkError instead of the loading indicator and error view.
        listGeneration++;
        noticeUseCase.getNoticeItems(new ApiCallback<NoticeItemListDto>() {
            @Override
            public void onSuccess(NoticeItemListDto result) {
                if (view == null) {
                    return;
                }
                List<NoticeItemDto> items = result.getNotices();
                if (items != null && items.size() > 0) {
                    hasNext = result.getHasNext();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    view.showUsers(itemList, true);
                    view.hideNoContentView();
                } else {
                    hasNext = false;
                    view.showNoContentView();
                }
                if (items != null) {
                    loadedCount = items.size();
                }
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
        // Skips a second request while one is outstanding, and stops once a page reported no more.
        if (loading || !hasNext) {
            return;
        }

        loading = true;
        // Captured for the success callback. If a first-page load or refresh ran meanwhile, the
        // appended page belongs to an old offset and is dropped.
        final int generation = listGeneration;
        noticeUseCase.getNoticeItems(new ApiCallback<NoticeItemListDto>() {
            @Override
            public void onSuccess(NoticeItemListDto result) {
                // Both early returns still clear loading; otherwise every later loadNextPage call
                // would be skipped.
                if (view == null || generation != listGeneration) {
                    loading = false;
                    return;
                }
                List<NoticeItemDto> items = result.getNotices();
                if (items != null && items.size() > 0) {
                    hasNext = result.getHasNext();
                    List<NotificationListItem> itemList = toItems(result.getNotices());
                    view.showUsers(itemList, false);
                } else {
                    hasNext = false;
                }
                if (items != null) {
                    // Adds to the offset: for example, 30 loaded plus a page of 12 gives 42 for
                    // the next request.
                    loadedCount += items.size();
                }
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
     * Builds one NotificationListItem per notice, in the same order. An empty input gives an empty list.
     */
    private List<NotificationListItem> toItems(List<NoticeItemDto> notices)
    {
        List<NotificationListItem> items = new ArrayList<>();
        for (NoticeItemDto notice : notices) {
            NotificationListItem item = new NotificationListItem();
            item.setUrl(notice.getUrl());
            item.setMessage(notice.getMessage());
            item.setElapsedTime(notice.getTime());
            item.setImageUrl(notice.getTargetImagePath());
            item.setContent(NoticeMapper.convert(notice));
            items.add(item);
        }
        return items;
    }
}
