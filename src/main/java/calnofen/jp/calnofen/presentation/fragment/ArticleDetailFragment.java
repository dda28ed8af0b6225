/*
 * Shows one article as a list and reacts to loading, errors, likes, scrolling and lifecycle
 * events. The fragment is built from either a navigation object or a bare id. onActivityCreated
 * picks the id, creates ArticleDetailPresenter, shows the navigation's article at once when there
 * is one, and then starts presenter.load, whose results come back through the ArticleListView
 * callbacks such as showArticle and showErrorView. bindArticle creates the adapter and wires its
 * listeners, and for video articles it adds a YouTube player fragment. Like state lives in
 * navigation.getArticle(), which onLikeChanged flips and the hosting ArticleDetailActivity
 * mirrors.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.function.Transformer;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MyPageActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.adapter.ArticleDetailRecyclerAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.ArticleDetailPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.ArticleListView;
import calnofen.jp.calnofen.util.AlreadyReadHelper;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.List;

/**
 * Many methods cast getActivity() to ArticleDetailActivity, so this fragment must be hosted by
 * that activity.
 */
public class ArticleDetailFragment extends BaseFragment implements ArticleListView {

    private static final String LOG_TAG = ArticleDetailFragment.class.getSimpleName();

    /**
     * Created in onActivityCreated and set to null in onDestroy. The callbacks that check it for
     * null do nothing outside that window.
     */
    private ArticleDetailPresenter presenter;
    /**
     * The generated view binder fills these fields in onCreateView and nulls them in
     * onDestroyView. They are null before the view exists and after it is gone, and they must not
     * be private for that binder to assign them.
     */
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.refresh) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.included_error_view_layout) ErrorLayout errorViewLayout;
    @Bind(R.id.loadingIndicatorView) FrameLayout loadingIndicatorView;
    @Bind(R.id.loadingIndicator) ProgressBar loadingIndicator;
    @Bind(R.id.youtube_layout) View movieLayout;
    @Bind(R.id.included_like_animation_layout) FrameLayout likeAnimationLayout;
    @Bind(R.id.image_display_like) ImageView imageDisplayLike;
    /**
     * Taken from navigation's article when it has one, and otherwise from the "extra_article_id"
     * argument. Bundle.getString returns null when that key is absent, so this can stay null.
     */
    private String articleId;
    /**
     * Each flag turns true once its analytics event is sent and is never reset, so each end event
     * is logged at most once per fragment instance.
     */
    private boolean reachedEndOfArticle;
    private boolean reachedEndOfScreen;
    /**
     * Built in bindArticle. It is null until the first article is bound and again after onDestroy.
     */
    private ArticleDetailRecyclerAdapter adapter;
    /**
     * Null while an article opened by id is still loading. showArticle uses that null to recognise
     * the first result.
     */
    private ArticleCompleteDto article;
    /**
     * youtubeFragment is set by initMoviePlayer, but youtubePlayer only after a successful,
     * non-restored initialisation, so the player can be null while the fragment is not.
     */
    private YouTubePlayerSupportFragment youtubeFragment;
    private YouTubePlayer youtubePlayer;
    /**
     * Holds the compact article and its like flag. When the fragment was opened by id, showArticle
     * builds it from the first result. onLikeChanged, toggleLike, shareArticle and refresh all
     * read it.
     */
    private ArticleContent navigation;

    /**
     * Stores the navigation under "extra_navigation". onActivityCreated reads it back and takes the article id
     * from it, so the article shows before the presenter's load returns.
     */
    public static ArticleDetailFragment newInstanceFromNavigation(ArticleContent navigation) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_navigation", navigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves "extra_navigation" unset, so onActivityCreated shows the loading indicator and the
     * list is built only when showArticle receives the article.
     */
    public static ArticleDetailFragment newInstanceFromId(String articleId) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_article_id", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binding here fills the view fields before onActivityCreated uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A navigation that holds no article falls back to the id argument.
        navigation = (ArticleContent) getArguments().getSerializable("extra_navigation");
        if (navigation != null && navigation.getArticle() != null) {
            articleId = navigation.getArticle().getId().toString();
        } else {
            articleId = getArguments().getString("extra_article_id");
        }
        // The view is attached here before any load call, and it is detached again in onDestroy.
        presenter = new ArticleDetailPresenter(getContext(), articleId);
        presenter.attachView(this);

        // Tapping the error view retries the load, also when opened by id and the first load failed.
        errorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.load();
                }
            }
        });

        // With navigation, the compact article is converted and bound immediately. Without it, the
        // list is built later, when showArticle receives the first result.
        if (navigation != null) {
            article = ArticleCompleteDto.articleCompactToCompleteDto(navigation.getArticle());
            bindArticle(article);
        } else {
            // 直リンク
            showLoadingIndicator();
            article = null;
        }

        // The activity's like state is first passed as false with null. The article's own flag is
        // then applied without animation, and only when it is known.
        if (navigation != null && navigation.getArticle() != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.setToolbarTitle(navigation.getArticle().getTitle());
            activity.setLikeState(false, null);
            if (navigation.getArticle().getIsLiked() != null) {
                updateLikeUi(navigation.getArticle().getIsLiked(), false);
            }
        }
        // Runs even when navigation already supplied the article, so the full article later
        // reaches showArticle and replaces the converted compact one in the adapter.
        presenter.load();
    }

    /**
     * Called from onActivityCreated when navigation exists, and otherwise from showArticle for the
     * first result. The adapter is built around the field article, which both callers set just
     * before the call. Video articles start the player and use NO_FIRST_LAYOUT, and all others use
     * DEFAULT.
     */
    private void bindArticle(ArticleCompleteDto article) {
        if (article.getIsMovie()) {
            initMoviePlayer();
            adapter = new ArticleDetailRecyclerAdapter(getActivity(), articleId, this.article, ArticleDetailRecyclerAdapter.LayoutMode.NO_FIRST_LAYOUT);
        } else {
            adapter = new ArticleDetailRecyclerAdapter(getActivity(), articleId, this.article, ArticleDetailRecyclerAdapter.LayoutMode.DEFAULT);
        }
        adapter.setPhotoClickListener(new ArticleDetailRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoContent photoContent) {
                // Copies the article title onto the first photo before handing it on. get(0) needs
                // at least one photo in photoContent.
                photoContent.getPhotos().get(0).setTitle(ArticleDetailFragment.this.article.getTitle());
                // The photo screen's result comes back to onActivityResult under
                // REQUEST_PHOTO_DETAIL_ACTIVITY.
                launchActivity(
                        PhotoDetailActivity.newIntent(getContext(), photoContent),
                        false,
                        false,
                        BaseActivity.RequestCode.REQUEST_PHOTO_DETAIL_ACTIVITY
                );
            }
        });
        adapter.setViolationListener(new ArticleDetailRecyclerAdapter.OnViolationClickListener() {
            @Override
            public void onViolationClick() {
                if (presenter != null) {
                    presenter.refreshIfConnected();
                    if (articleId == null) {
                    }
                }
            }
        });
        adapter.setUserClickListener(new ArticleDetailRecyclerAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserCompleteDto user) {
                // The writer event is logged before MyPageActivity starts. Because it starts on
                // the context directly, no result returns to this fragment.
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.WRITER);
                Intent intent = MyPageActivity.newIntent(getContext(), user);
                getContext().startActivity(intent);
            }
        });
        // List items report their own position. onLikeChanged treats position 0 as the toolbar
        // button, because that is the value toggleLike passes.
        adapter.setLikeListener(new ArticleDetailRecyclerAdapter.OnLikeChangedListener() {
            @Override
            public void onLikeChanged(String articleId, boolean isLiked, int index) {
                ArticleDetailFragment.this.onLikeChanged(articleId, isLiked, index);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // スクロール距離を Activity へ流すため
            int scrollOffset;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = recyclerView.computeVerticalScrollOffset(); // 全アイテムからのオフセット
                // getImageHeight is 0 until the adapter knows the header image size. Returning
                // early also skips checkReachedEnd, so end events are logged only once that height
                // is known.
                int imageHeight = adapter.getImageHeight();

                // imageHeight が分からない場合は、無視する
                if (imageHeight == 0) {
                    return;
                }

                // headerの縦サイズ
                int headerHeight = imageHeight - (getBaseActivity().getToolbarHeight() + getBaseActivity().getSubStatusHeight());

                // headerHeight is the scroll distance over which the toolbar fades in. Example:
                // image 600, toolbar 112 and status 48 give 440. At offset 220 the alpha is 127,
                // the title gray is 255-93=162 and the icon is 255-30=225. From offset 440 on,
                // they stay at 255, 68 and 195.
                int alphaValue = scaleValue(scrollOffset, headerHeight, 255);
                int colorValue = 255 - scaleValue(scrollOffset, headerHeight, 187);
                int shareIconColorValue = 255 - scaleValue(scrollOffset, headerHeight, 60);
                int lightValue = scaleValue(scrollOffset, headerHeight, 97) + 158;

                BaseActivity activity = getBaseActivity();
                activity.setToolbarAlpha(alphaValue);
                // Equal channels give a gray that darkens from white as the user scrolls.
                activity.setToolbarTitleColor(Color.argb(255, colorValue, colorValue, colorValue));
                activity.setShareIconColor(Color.argb(255, shareIconColorValue, shareIconColorValue, shareIconColorValue));

                checkReachedEnd();
            }

            // The casts assume that PreLoadLayoutManager, set below, is a LinearLayoutManager.
            // recyclerView here is the fragment's field, since this method takes no parameter.
            private void checkReachedEnd() {
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // 記事の末尾が見えたらイベント発火
                Integer lastArticle = ((ArticleDetailRecyclerAdapter) ArticleDetailFragment.this.recyclerView.getAdapter()).getViolationPosition();
                // The violation item's position marks the end of the article body. When the
                // adapter returns null for it, this event is never sent.
                if (lastArticle != null
                        && !reachedEndOfArticle
                        && lastArticle >= firstVisible
                        && lastArticle <= lastVisible) {
                    Logger.logWarning(LOG_TAG, "onScrolled visible lastArticle:" + lastArticle);
                    reachedEndOfArticle = true;
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.REACH_END_OF_ARTICLE);
                }

                // 画面の末尾が見えたらイベント発火
                int lastScreen = ArticleDetailFragment.this.recyclerView.getAdapter().getItemCount() - 1;
                // lastScreen > 0 needs at least two items. Example: with 12 items, lastScreen is
                // 11, and the event fires once position 11 lies between the first and last visible
                // positions.
                if (lastScreen > 0
                        && !reachedEndOfScreen
                        && lastScreen >= firstVisible
                        && lastScreen <= lastVisible) {
                    Logger.logWarning(LOG_TAG, "onScrolled visible lastScreen:" + lastScreen);
                    reachedEndOfScreen = true;
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.REACH_END_OF_SCREEN);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Fixed size lets item changes skip re-measuring the RecyclerView, and five off-screen
        // views are kept in the view cache. Change animations are turned off just below, so
        // in-place updates such as like changes redraw without an animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setLayoutManager(new PreLoadLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        // Pull-to-refresh clears the list and loads again through reloadArticle.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadArticle();
            }
        });
    }

    /**
     * The null checks are needed because onDestroyView unbinds the views, and presenter callbacks may arrive
     * after that.
     */
    @Override
    public void showLoadingIndicator() {
        if (loadingIndicatorView != null) {
            loadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingIndicatorView != null) {
            loadingIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Records the category's English name as a Repro profile value. It binds the list only when
     * nothing is shown yet, then always passes the data and wasCached to the adapter.
     */
    @Override
    public void showArticle(ArticleCompleteDto articleDto, boolean wasCached) {
        if (articleDto.getCategory() != null) {
            articleDto.getCategory().getId();
            Repro.setStringUserProfile("last article category", articleDto.getCategory().getEnglishName());
        }

        // ここでは未表示時のみ設定
        if (this.article == null) {
            this.article = articleDto;
            bindArticle(article);
        }

        // adapter is non-null here: it was bound either in onActivityCreated or just above.
        adapter.setArticle(articleDto, wasCached);
        // Opened by id, navigation is built from the result and the activity's parent screen,
        // because like, share and register actions read it.
        if (navigation == null) {
            navigation = new ArticleContent(
                    ArticleCompactDto.articleCompleteToCompactDto(articleDto),
                    ((ArticleDetailActivity) getActivity()).getParentScreen()
            );
        }
        // A null flag leaves the toolbar like state untouched. Otherwise both the shown state and
        // the initial state are set, without animation.
        if (articleDto.getIsLiked() != null) {
            updateLikeUi(articleDto.getIsLiked(), false);
            setInitialLiked(articleDto.getIsLiked());
        }

        getBaseActivity().setToolbarTitle(articleDto.getTitle());
    }

    /**
     * All three section methods run the list through AlreadyReadHelper and differ only in the
     * section type. The adapter must already exist, so these results must arrive after the list is
     * bound.
     */
    @Override
    public void showRecommendedArticles(List<ArticleCompactDto> articles) {
        adapter.addArticleSection(ArticleDetailRecyclerAdapter.ArticleViewType.ARTICLE_RECOMMEND,
                AlreadyReadHelper.applyReadStatusToArticles(articles));
    }

    @Override
    public void showRankingArticles(List<ArticleCompactDto> articles) {
        adapter.addArticleSection(ArticleDetailRecyclerAdapter.ArticleViewType.ARTICLE_RANKING,
                AlreadyReadHelper.applyReadStatusToArticles(articles));
    }

    @Override
    public void showAuthorArticles(List<ArticleCompactDto> articles) {
        adapter.addArticleSection(ArticleDetailRecyclerAdapter.ArticleViewType.ARTICLE_USER_ME,
                AlreadyReadHelper.applyReadStatusToArticles(articles));
    }

    @Override
    public void showArticleUnavailable() {
        // Nothing happens once the views are unbound. The toolbar is set to full opacity with
        // fixed theme grays, instead of the values the scroll listener would derive, and the menu
        // and like button are hidden.
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.VISIBLE);
            errorViewLayout.showErrorMessage(R.string.error_article_view_unavailable, false);

            // toolbar を最初から出す
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.setToolbarAlpha(255);
                activity.setToolbarTitleColor(ContextCompat.getColor(getContext(), R.color.colorDarkGray));
                activity.setShareIconColor(ContextCompat.getColor(getContext(), R.color.colorGray));
                activity.setMenuItemsVisible(false);
                ((ArticleDetailActivity) activity).setLikeButtonVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.VISIBLE);

            getBaseActivity().setMenuItemsVisible(false);
            ((ArticleDetailActivity) getActivity()).setLikeButtonVisibility(View.GONE);
        }
    }

    /**
     * Undoes showErrorView: it hides the error layout and shows the menu items and like button
     * again. In this class it is the only place that makes the like button visible.
     */
    @Override
    public void hideRefresh() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.GONE);
            getBaseActivity().setMenuItemsVisible(true);
            ((ArticleDetailActivity) getActivity()).setLikeButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows a message; the list and the error layout are left as they are.
     */
    @Override
    public void showPagingError() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    /**
     * The presenter's confirmation of a toggle. It updates the list item at index and shows the
     * activity's sign-up menu.
     */
    @Override
    public void onFavoriteChanged(int index, boolean isFavorite) {
        if (navigation != null || adapter != null) {
            setBackgroundVisible(true);
            adapter.updateLikeAt(index, isFavorite);
        }
    }

    /**
     * Reapplies the like flag stored in navigation to the toolbar, without animation, and shows
     * the sign-up menu.
     */
    @Override
    public void showFavoriteError() {
        if (navigation != null) {
            updateLikeUi(navigation.getArticle().getIsLiked(), false);
            setBackgroundVisible(true);
        }
    }

    /**
     * isCancel true means a like is being removed, so the animation plays only when a like is
     * added.
     */
    public void animateLike(boolean isCancel) {
        if (!isCancel) {
            LikeAnimations.playLikeAnimation(likeAnimationLayout, imageDisplayLike);
        }
    }

    /**
     * Opens RegisterActivity in MAIN mode and passes navigation along. requestLike calls it for
     * users who are not logged in.
     */
    @Override
    public void refresh() {
        getBaseActivity().startActivityOptionally(
            RegisterActivity.newIntent(getContext(), RegisterActivity.LayoutMode.MAIN, navigation),
            false,
            false
        );
    }

    /**
     * Opens the report form for this article in WebViewActivity with a back icon. Nothing happens
     * while articleId is null.
     */
    @Override
    public void openAbuseReport() {
        if (articleId != null) {
            Intent intent = WebViewActivity.newIntent(getContext(),
                    NavigationIcon.BACK,
                    ToolbarAction.DEFAULT,
                    true,
                    String.format("https://app.example/articles/%s/abuse/new", articleId));
            getBaseActivity().startActivityOptionally(intent, false, false);
        }
    }


    /**
     * An edit result always reloads. A photo-detail result reloads only when "result_like_changed"
     * is true. Nothing happens once the presenter is dropped in onDestroy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            if (requestCode == BaseActivity.RequestCode.REQUEST_ARTICLE_EDIT_ACTIVITY.getCode()) {
                reloadArticle();
            }
            // A photo result with no data carries no like flag, so nothing reloads.
            if (requestCode == BaseActivity.RequestCode.REQUEST_PHOTO_DETAIL_ACTIVITY.getCode() && data != null) {
                boolean updateArticle = data.getBooleanExtra("result_like_changed", false);
                if (updateArticle) {
                    reloadArticle();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Teardown order: release the player, detach the adapter from the list, destroy the holders'
     * WebViews, clear the items, and finally detach and drop the presenter, which every presenter
     * null check in this class relies on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (youtubePlayer != null) {
            youtubePlayer.release();
        }

        // Usually already null here, because onDestroyView's unbind runs before onDestroy.
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }

        if (this.adapter != null) {
            // Runs before clearItems and before the adapter is dropped, while the holder list can
            // still be reached.
            new WebViewHolders<>(this.adapter.getWebViewHolders()).forEachWebView(new Transformer<WebView, Void>() {
                @Override
                public Void apply(WebView webView) {
                    webView.destroy();
                    return null;
                }
            });
            this.adapter.clearItems();
            this.adapter = null;
        }

        if (this.presenter != null) {
            this.presenter.attachView(null);
            this.presenter = null;
        }
    }

    /**
     * Resumes what onPause paused, tries to start playback, and schedules the ten-second viewing
     * event.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The key is set only for a non-empty id.
        if (!org.apache.commons.lang.StringUtils.isEmpty(articleId)) {
            // The same key is passed an empty string in onPause.
            com.crashlytics.android.Crashlytics.setString("crashlytics_idea_id_key", articleId);
        }
        if (this.adapter != null) {
            new WebViewHolders<>(this.adapter.getWebViewHolders()).forEachWebView(new Transformer<WebView, Void>() {
                @Override
                public Void apply(WebView webView) {
                    webView.onResume();
                    return null;
                }
            });
        }
        if (youtubeFragment != null) {
            youtubeFragment.onResume();
        }
        playMovie();
        // Posted on each resume and never removed. The getActivity check skips the event once the
        // fragment is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.ARTICLE_10_SECONDS);
                }
            }
        }, 10000);
    }

    /**
     * This is called from onResume and from player initialisation, so whichever finishes last starts
     * the video. article is non-null here because youtubePlayer is only set after bindArticle. On
     * IllegalStateException a fresh player fragment is created.
     */
    private void playMovie() {
        if (youtubeFragment != null && youtubePlayer != null && article.getMainMovieDto() != null && !org.apache.commons.lang.StringUtils.isEmpty(article.getMainMovieDto().getMovieName())) {
            try {
                youtubePlayer.loadVideo(article.getMainMovieDto().getMovieName());
            } catch (IllegalStateException e) {
                initMoviePlayer();
            }
        }
    }

    /**
     * Pauses what onResume resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.crashlytics.android.Crashlytics.setString("crashlytics_idea_id_key", "");

        if (this.adapter != null) {
            new WebViewHolders<>(this.adapter.getWebViewHolders()).forEachWebView(new Transformer<WebView, Void>() {
                @Override
                public Void apply(WebView webView) {
                    webView.onPause();
                    return null;
                }
            });
        }

        if (youtubeFragment != null) {
            youtubeFragment.onPause();
        }

    }

    /**
     * Opens the register screen only when the like state is known, the id is set and
     * AuthSession.isLoggedIn() is false.
     */
    public void requestLike() {
        if (presenter != null && navigation != null && navigation.getArticle() != null && navigation.getArticle().getIsLiked() != null) {
            if (articleId != null && !AuthSession.isLoggedIn()) {
                refresh();
            }
        }
    }

    /**
     * Handler for the toolbar like button. It marks the like tutorial as done and passes position
     * 0, which sends onLikeChanged down its toolbar path.
     */
    public void toggleLike() {
        UserPreferences preferences = UserPreferences.getInstance(getActivity());
        preferences.setDidLikeTutorial(true);
        // The flag is read before the flip, so the like event and the Repro category are sent only
        // when a like is added. Unboxing needs a non-null flag.
        final boolean isLiked = navigation.getArticle().getIsLiked();
        onLikeChanged(articleId, isLiked, 0);

        if (!isLiked) {
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.ARTICLE_DETAIL_LIKE);
            ReproSetup.setLastArticleLikeCategory(navigation.getArticle().getCategory());
        }
    }

    /**
     * Shares the title with a link built from articleId. It does nothing until navigation holds an
     * article.
     */
    public void shareArticle() {
        if (navigation != null && navigation.getArticle() != null) {
            getBaseActivity().shareText(navigation.getArticle().getTitle(), String.format("https://app.example/articles/%s", articleId));
        }
    }

    // offset  : 現在のスクロール位置
    // target  : 値が最大になるスクロール位置
    // distance: 返す値の最大値
    public int scaleValue(int offset, int target, int distance) {
        // Linear in offset up to target, then capped at distance, with integer division
        // truncating. Example: scaleValue(100, 440, 255) = 25500/440 = 57, and any offset above
        // 440 returns 255. target must be non-zero whenever offset <= target.
        return (offset <= target) ? ((distance * offset) / target) : distance;
    }

    /**
     * article stays set, so the next showArticle updates the cleared adapter instead of building a
     * new one. The adapter must exist before this runs.
     */
    private void reloadArticle() {
        if (presenter != null) {
            adapter.clearItems();
            presenter.load();

            ((ArticleDetailActivity) getActivity()).setLikeButtonVisibility(View.GONE);
        }
    }

    /**
     * isLiked は変更前
     */
    private void onLikeChanged(String articleId, boolean isLiked, int adapterPosition) {
        // Position 0 is the toolbar path. navigation's flag is flipped first and the heart is
        // updated with animation, then the presenter receives the previous state. Example: stored
        // false becomes true, toggleFavorite gets false, and animateLike(false) plays the
        // animation. Other positions leave navigation alone and pass the negated caller flag on.
        if (navigation != null && navigation.getArticle() != null) {
            if (adapterPosition == 0) {
                boolean isFavorite = !navigation.getArticle().getIsLiked();

                navigation.getArticle().setIsLiked(isFavorite);
                setBackgroundVisible(true);
                updateLikeUi(isFavorite, true);            // ハートの状態を変える
                presenter.toggleFavorite(adapterPosition, articleId, !isFavorite);
                animateLike(!isFavorite);
            } else {
                // RecyclerView からのコール
                animateLike(!isLiked);
                presenter.toggleFavorite(adapterPosition, articleId, !isLiked);
            }
        }
    }

    /**
     * @param isLiked こっちは変更後
     */
    private void updateLikeUi(boolean isLiked, boolean animate) {
        ((ArticleDetailActivity) getActivity()).updateLikeState(isLiked, animate);
    }

    /**
     * showArticle calls this with each loaded like flag that is not null.
     */
    private void setInitialLiked(boolean isLiked) {
        ((ArticleDetailActivity) getActivity()).setInitialLiked(isLiked);
    }

    /**
     * Only changes the activity's sign-up menu, and every caller in this class passes true.
     */
    private void setBackgroundVisible(boolean isVisible) {
        ((ArticleDetailActivity) getActivity()).setSignUpMenuVisible(isVisible);
    }

    /**
     * Finds items by article id, unlike onFavoriteChanged, which updates by position. The adapter
     * must already be bound.
     */
    public void setItemLiked(String articleId, boolean isLiked) {
        adapter.updateLikeById(articleId, isLiked);
    }

    /**
     * Adds a new player fragment into youtube_layout and initialises it with R.string.youtube_id.
     * On success it stores the player, hides the fullscreen button, calls play when a video ends,
     * and calls playMovie. On failure it shows the result as a toast and logs it. playMovie calls
     * this method again when loadVideo throws.
     */
    private void initMoviePlayer() {
        youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager()
            .beginTransaction()
            .add(R.id.youtube_layout, youtubeFragment)
            .commit();
        youtubeFragment.initialize(getString(R.string.youtube_id), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player is not stored and playMovie is not called from here, so
                // youtubePlayer keeps its earlier value.
                if (!wasRestored) {
                    youtubePlayer = player;

                    youtubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    youtubePlayer.setShowFullscreenButton(false);

                    youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String s) {

                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoEnded() {
                            youtubePlayer.play();
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });
                    playMovie();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                String errorMessage = errorReason.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Logger.logWarning(LOG_TAG, errorMessage);
            }
        });
    }

    /**
     * Applies a transformer to the WebView of each SNS or movie content holder in the list.
     * onResume, onPause and onDestroy use it to resume, pause or destroy those WebViews.
     */
    class WebViewHolders<T> {

        private List<T> items = new ArrayList<>();

        public WebViewHolders(List<T> items) {
            this.items = items;
        }

        private void forEachWebView(Transformer<WebView, Void> transformer) {
            // A null or empty list does nothing. Other holder types, and holders without a
            // WebView, are skipped.
            if (items == null || items.size() == 0) {
                return;
            }
            for (T item : items) {
                if (item instanceof ArticleDetailRecyclerAdapter.SNSContentViewHolder) {
                    ArticleDetailRecyclerAdapter.SNSContentViewHolder holder = (ArticleDetailRecyclerAdapter.SNSContentViewHolder) item;
                    if (holder != null && holder.webview != null) {
                        transformer.apply(holder.webview);
                    }
                }

                if (item instanceof ArticleDetailRecyclerAdapter.MovieContentViewHolder) {
                    ArticleDetailRecyclerAdapter.MovieContentViewHolder holder = (ArticleDetailRecyclerAdapter.MovieContentViewHolder) item;
                    if (holder != null && holder.webview != null) {
                        transformer.apply(holder.webview);
                    }
                }
            }
        }
    }
}
