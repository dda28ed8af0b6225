/*
 * Drives an article detail screen: load calls cancel on three services, fetches the article, and
 * on success runs three list requests in a chain (related, category ranking, then the author's
 * articles). Each step starts the next one from its own callbacks, so they run one at a time and
 * in that order. The article response fills categoryName and userUuid, and the later steps read
 * those fields, so the chain can only start after the article arrives. When a view is attached, a
 * failed related or ranking step still moves on to the next step. The class also toggles an
 * article's favorite state and chooses what the refresh action does from the login state.
 */
package calnofen.jp.calnofen.presentation.presenter;

import android.content.Context;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.di.component.AppComponent;
import calnofen.jp.calnofen.domain.model.api.ArticleService;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.api.MarkerService;
import calnofen.jp.calnofen.domain.model.api.NoticeSettingService;
import calnofen.jp.calnofen.domain.model.api.SettingsService;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.view.ArticleListView;
import calnofen.jp.calnofen.util.AdjustSetup;

import java.util.List;

public class ArticleDetailPresenter extends BasePresenter<ArticleListView> {

    // Services
    SettingsService settingsRepository;
    /**
     * Used for the like and unlike calls in toggleFavorite. Like the other service fields it is
     * package-private so ArticleDetailPresenterMembersInjector can assign it, and it stays null
     * until the constructor's inject call runs.
     */
    NoticeSettingService likeService;
    /**
     * Handles the article, related and ranking requests, and is also cancelled in clearCaches.
     */
    ArticleService articleRepository;
    /**
     * In this class it is only used in clearCaches, where cancel is called on it.
     */
    MarkerService readHistoryRepository;

    // Params
    private String articleId;
    /**
     * Holds the article author's UUID, set from the article response and passed to the
     * author-articles request. It stays null if the article has no user.
     */
    private String userUuid;
    /**
     * Holds the English name of the article's category, passed to the ranking request. It stays
     * null when the article response has no category.
     */
    private String categoryName;

    // Status
    private ArticleListView view;
    private Context context;

    /**
     * Called from the article success callback to record the author.
     */
    protected void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * articleId is fixed for the lifetime of the presenter; every request in the chain and both
     * favorite calls are built around one article.
     */
    public ArticleDetailPresenter(Context context, String articleId){
        this.articleId = articleId;

        // Fills the four service fields. clearCaches dereferences three of them, so this must run
        // before load.
        AppComponent.getInstance().inject(this);
        this.context = context;
    }

    @Override
    public void attachView(ArticleListView view) {
        // Every callback below checks this field and skips its work while it is null.
        this.view = view;
    }

    public void load() {
        // This runs before loadArticle, so articleRepository.cancel() is called before getArticle
        // is issued, not after it.
        clearCaches();

        // With reload false no loading indicator is shown. With loadFollowers true the related,
        // ranking and author chain starts after a successful load.
        loadArticle(false, true);
    }

    /**
     * reload only decides whether the loading indicator is shown at the start. loadFollowers is
     * passed to showArticle and also gates the follow-up chain.
     */
    private void loadArticle(boolean reload, boolean loadFollowers) {
        if (reload) {
            // Unlike the callbacks, this call has no null check, so with reload true a view must
            // already be attached.
            view.showLoadingIndicator();
        }

        articleRepository.getArticle(new ApiCallback<ArticleCompleteDto>() {
            @Override
            public void onSuccess(ArticleCompleteDto data) {
                if (view != null) {
                    if (data.getCategory() != null) {
                        categoryName = data.getCategory().getEnglishName();
                    }
                    if (data.getUser() != null) {
                        setUserUuid(data.getUser().getUUId());
                    }

                    view.showArticle(data, loadFollowers);
                    view.hideRefresh();

                    view.hideLoadingIndicator();
                    view.stopRefreshing();

                    // The chain starts after both fields above have been assigned, because
                    // loadCategoryArticles reads categoryName and loadUserArticles reads userUuid.
                    if (loadFollowers) {
                        loadRelatedArticles();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    // A network failure shows the paging error and the full error view together.
                    view.showPagingError();

                    view.hideLoadingIndicator();
                    view.stopRefreshing();
                    view.showErrorView();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    view.hideLoadingIndicator();
                    view.stopRefreshing();

                    // A 404 calls showArticleUnavailable and skips the no-network state. Any other code is
                    // shown the same way as a network failure.
                    if (errorResponse.getStatusCode() == 404) {
                        view.showArticleUnavailable();
                    }
                    else {
                        view.showPagingError();
                        view.showErrorView();
                    }
                }
            }
        }, articleId);
    }

    /**
     * Second step of the chain. It passes articleId with 5 and 0 as the remaining arguments.
     * Success, network failure and server error all continue to loadCategoryArticles when a view
     * is attached; the list is shown only on success with non-null data.
     */
    private void loadRelatedArticles() {
        articleRepository.getRelatedArticles(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> data) {
                if (view != null) {
                    // A null list skips the display but the chain still continues.
                    if (data != null) {
                        view.showRecommendedArticles(data);
                    }
                    loadCategoryArticles();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    loadCategoryArticles();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    loadCategoryArticles();
                }
            }
        }, articleId, 5, 0);
    }

    /**
     * Third step, passing categoryName (null if the article had no category) and 10. Like the step
     * before it, every outcome with a view attached goes on to loadUserArticles.
     */
    private void loadCategoryArticles() {
        articleRepository.getCategoryRankingArticles(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> data) {
                if (view != null) {
                    if (data != null) {
                        view.showRankingArticles(data);
                    }

                    loadUserArticles();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                    loadUserArticles();
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {
                    loadUserArticles();
                }
            }
        }, categoryName, 10);
    }

    /**
     * Last step of the chain. It builds its own UserRemoteService on each call instead of using an
     * injected one. Network failures and server errors end the chain without any view call, so the
     * author section simply gets nothing.
     */
    private void loadUserArticles() {
        UserRemoteService userRepository = new UserRemoteService();
        userRepository.getUserArticles(new ApiCallback<List<ArticleCompactDto>>() {
            @Override
            public void onSuccess(List<ArticleCompactDto> data) {
                if (view != null && data != null) {
                    // Drops the article being viewed from the author's list. Ids are compared as
                    // strings: an id of 42 matches an articleId of "42".
                    for( ArticleCompactDto article : data) {
                        // The break right after remove is required. Continuing the for-each after
                        // a structural change throws ConcurrentModificationException.
                        if(String.valueOf(article.getId()).equals(articleId)){
                            data.remove(article);
                            break;
                        }
                    }

                    // Caps the list at five by dropping the last element. Example: six articles
                    // come back and none is the current one, so 6 > 5 and the sixth is removed. If
                    // the current article was among the six, removing it leaves 5 and nothing more
                    // is dropped.
                    if (data.size() > 5) { // 終点を取除く
                        data.remove(data.size() - 1);
                    }
                    view.showAuthorArticles(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (view != null) {
                }
            }

            @Override
            public void onServerError(ServerErrorResponseDto errorResponse) {
                if (view != null) {

                }
            }
        }, userUuid, 1, 6);
    }

    /**
     * isFavorite is the current state: false sends like, true sends unlike. Only success reports
     * the new state through onFavoriteChanged, with id passed back to identify the item; any
     * failure shows the favorite error. The articleId parameter shadows the field. Unboxing a null
     * isFavorite throws NullPointerException.
     */
    public void toggleFavorite(final int id, String articleId, Boolean isFavorite) {
        if (!isFavorite) {
            likeService.like(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (view != null) {
                        view.onFavoriteChanged(id, true);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (view != null) {
                        view.showFavoriteError();
                    }
                }

                @Override
                public void onServerError(ServerErrorResponseDto errorResponse) {
                    if (view != null) {
                        view.showFavoriteError();
                    }
                }
            }, LikeApi.LikeTargetType.ARTICLE, articleId);
            // Runs right after the like request is issued, before its outcome is known, and only
            // on the like path; unlike does not track.
            AdjustSetup.trackEvent("ADJUST_EVENT_TOKEN");
        }
        else {
            likeService.unlike(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (view != null) {
                        view.onFavoriteChanged(id, false);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (view != null) {
                        view.showFavoriteError();
                    }
                }

                @Override
                public void onServerError(ServerErrorResponseDto errorResponse) {
                    if (view != null) {
                        view.showFavoriteError();
                    }
                }
            }, LikeApi.LikeTargetType.ARTICLE, articleId);
        }
    }

    public void refreshIfConnected() {
        // Returns early when no view is attached. Otherwise logged-in users get openAbuseReport and
        // everyone else gets hideRefresh.
        if (view == null) {
            return;
        }

        if (AuthSession.isLoggedIn()) {
            view.openAbuseReport();
        }
        else {
            view.hideRefresh();
        }
    }

    /**
     * likeService is not among the services cancelled here, so load does not call cancel on it.
     */
    private void clearCaches() {
        settingsRepository.cancel();
        articleRepository.cancel();
        readHistoryRepository.cancel();
    }

}
