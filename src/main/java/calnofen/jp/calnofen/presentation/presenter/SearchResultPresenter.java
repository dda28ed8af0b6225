/*
 * Page state lives in three fields shared by all callbacks. loading blocks overlapping requests,
 * hasMore stops further loads, and page is the next page to fetch. reload and refresh reset page
 * to 1 and hasMore to true before loading, while loadMore keeps both. On the search path, page
 * only advances when a non-empty page arrives. Every callback clears loading, including when the
 * view has gone away, so a later call is never locked out.
 */
package calnofen.jp.calnofen.presentation.presenter;

import android.content.Context;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.api.KeywordService;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleSearchDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.presentation.view.ArticleCompactView;
import calnofen.jp.calnofen.util2.Logger;

import java.util.List;

/**
 * Presenter for an article list. Without a keyword id it runs a paged search; otherwise
 * it loads the keyword's single feed with no paging.
 */
public class SearchResultPresenter extends BasePresenter<ArticleCompactView> implements RecommendContract {
    /**
     * Used as the tag of the warning log in the search success callback.
     */
    public static final String TAG = SearchResultPresenter.class.getSimpleName();

    // Services
    ArticleService articleRepository;
    KeywordService keywordService;

    // Params
    private Context context;
    private String searchWord;
    /**
     * When null or empty the search path is used; it is fixed for the lifetime of the presenter.
     */
    private String keywordId;

    // Status
    private int page;
    /**
     * Set true when a request starts and reset in every callback; while it is true, loadPage
     * returns at once.
     */
    private boolean loading;
    /**
     * Starts false by Java default, so loadPage does nothing until reload or refresh has set it to
     * true.
     */
    private boolean hasMore;
    private ArticleCompactView view;

    /**
     * Keeps the search inputs for all later loads; nothing changes them after construction.
     */
    public SearchResultPresenter(Context context, String searchWord, String keywordId) {
        this.context = context;
        this.searchWord = searchWord;
        this.keywordId = keywordId;

        // Fills articleRepository and keywordService. Both stay null until this runs, so it must
        // come before any load.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public void attachView(ArticleCompactView view) {
        this.view = view;
    }

    // 「はじめて」の読み込み/リロード (ページネーションを使して追加の結果を読み込む用)
    public void loadPage(int page, boolean isReloading) {
        // Example: a second loadMore while the first is still in flight returns here without a
        // request. After the last page, hasMore is false and loadMore also returns here.
        if (loading || !hasMore) {
            return;
        }
        // Set before the request is issued, so any call that arrives before a callback is ignored.
        loading = true;

        if (isReloading) {
            // Not null-checked, so a view must be attached before reload is called.
            view.showLoadingIndicator();
        }

        // The branch depends only on keywordId. searchWord is sent only on the search path.
        if (org.apache.commons.lang.StringUtils.isEmpty(keywordId)) {
            // The page argument is what gets sent, but the success callback reads the page field.
            // Every caller passes the field's value, so the two agree.
            searchArticles(page, isReloading);
        }
        else {
            loadFeed(isReloading);
        }
    }

    /**
     * Sends searchWord, page and 30 to the article service.
     */
    private void searchArticles(int page, boolean isReloading) {
        articleRepository.searchArticles(new ApiCallback<ArticleSearchDto>() {
            @Override
            public void onSuccess(ArticleSearchDto data) {
                Logger.logWarning(TAG,"data="+data);

                // view detached while waiting for the data to come
                if (view == null) {
                    loading = false;
                    return;
                }

                view.hideErrorView();
                // Compared before the increment. Example: totalPages 3 and the request for page 3
                // gives 3 >= 3, so hasMore turns false, yet the results are still shown and page
                // becomes 4. A null response also ends paging.
                if (data == null || SearchResultPresenter.this.page >= data.getTotalPages()) {
                    hasMore = false;
                }

                if(data != null){


                    // getArticleCompatList() is dereferenced without a null check, so a non-null
                    // response must carry a list.
                    if (data.getArticleCompatList().size() > 0) {
                        // Page 1 is reported to the view as the first page; later pages are
                        // reported as not first.
                        boolean isFirstPage = SearchResultPresenter.this.page == 1;

                        view.showArticles(data.getArticleCompatList(), isFirstPage);

                        // Increment page on success -> failed page will be re-used.
                        SearchResultPresenter.this.page++;
                    }
                    else if (SearchResultPresenter.this.page == 1) {
                        // An empty later page shows nothing new; only an empty first page gets the
                        // no-results view.
                        view.showNoSearchResults();
                    }

                }

                // Runs for a null response as well as a real one, so the indicators are always
                // cleared on success.
                view.hideLoadingIndicator();
                view.stopRefreshing();
                loading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                // Cleared before the view check so a detached view cannot leave loading stuck at
                // true.
                loading = false;
                if (view != null) {
                    // A reload failure replaces the screen with the error view; a refresh or
                    // loadMore failure shows only the paging error.
                    if (isReloading) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }

                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                loading = false;
                if (view != null) {
                    if (isReloading) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }

                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        }, searchWord, page, 30);
    }


    /**
     * The whole feed comes in one response and is always shown as the first page. hasMore is then
     * set false, so loadMore does nothing until reload or refresh. The page field is not advanced.
     */
    private void loadFeed(boolean isReloading) {
        // Keyword results are not paginated
        keywordService.searchArticlesByKeyword(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> data) {

                // view detached while waiting for the data to come
                if (view == null) {
                    loading = false;
                    return;
                }

                // The list is passed to the view as it arrives, with no null check.
                view.showArticles(data, true);
                hasMore = false;
                view.hideErrorView();

                view.hideLoadingIndicator();
                view.stopRefreshing();
                loading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                loading = false;
                if (view != null) {
                    if (isReloading) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }

                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                loading = false;
                if (view != null) {
                    if (isReloading) {
                        view.showErrorView();
                    } else {
                        view.showPagingError();
                    }

                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                }
            }
        }, keywordId);
    }

    @Override
    public void reload() {
        // Must be reset before loadPage, which returns immediately while hasMore is false.
        hasMore = true;
        // reload and refresh differ only in isReloading. It decides whether showLoadingIndicator runs at the
        // start, and whether a failure calls showErrorView or showPagingError.
        page = 1;
        loadPage(page, true);
    }

    @Override
    public void refresh() {
        hasMore = true;
        page = 1;
        // loading is not reset here, so a refresh made while a request is in flight is ignored by
        // loadPage.
        loadPage(page, false);
    }

    @Override
    public void loadMore() {
        // Uses the page field as it stands: success has already advanced it, and after a failure
        // the same page is requested again. It does not reset hasMore, so once the last page or a
        // feed has loaded it has no effect.
        loadPage(page, false);
    }

}
