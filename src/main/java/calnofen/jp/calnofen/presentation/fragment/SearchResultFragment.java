/*
 * Shows a scrolling list of article search results for the keyword passed in the host activity's
 * intent, and lets the user open or like an article. A SearchResultPresenter built in onCreate
 * loads the pages. It calls back through the ArticleCompactView methods to fill the adapter and to
 * toggle the loading, refresh and error views. A ToggleFavoritePresenter handles likes and reports
 * through the FavoriteView methods. onActivityCreated wires the adapter, pull-to-refresh, error
 * retry and endless scrolling, then starts the first load. The view callbacks null-check their
 * views, because the fields are null between onDestroyView and onDestroy while both presenters
 * stay attached.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.SearchResultActivity;
import calnofen.jp.calnofen.presentation.adapter.ArticleAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.listener.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.presenter.SearchResultPresenter;
import calnofen.jp.calnofen.presentation.presenter.RecommendContract;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.ArticleCompactView;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.util.AlreadyReadHelper;
import calnofen.jp.calnofen.util.LikeAnimations;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

public class SearchResultFragment
        extends BaseFragment
        implements ArticleAdapter.OnArticleClickListener, FavoriteView, ArticleCompactView
{

    private static final String tag = SearchResultFragment.class.getSimpleName();
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.included_error_view_layout)
    ErrorLayout errorViewLayout;

    @Bind(R.id.loadingIndicatorView)
    FrameLayout loadingIndicatorView;

    @Bind(R.id.rootLayout)
    FrameLayout rootLayout;

    @Bind(R.id.loadingIndicator)
    ProgressBar loadingIndicator;

    @Bind(R.id.included_like_animation_layout)
    FrameLayout likeAnimationLayout;

    @Bind(R.id.image_display_like)
    ImageView imageDisplayLike;

    /**
     * Lives from onCreate to onDestroy. reloadArticles returns false when it is null.
     */
    private RecommendContract presenter;
    private ToggleFavoritePresenter likePresenter;
    private ArticleAdapter adapter;
    /**
     * Read from the intent extra "extra_search_type" in onActivityCreated. It picks which
     * per-source analytics event onArticleClick sends.
     */
    private SearchResultActivity.SearchType searchType;
    // 自動更新用
    private EndlessScrollListener endlessScrollListener;

    public static SearchResultFragment newInstance()
    {
        return new SearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 各々のプレゼンターをインスタンス化.
        Intent intent = getActivity().getIntent();
        // The keyword title and id come from the host activity's intent, not from fragment
        // arguments; newInstance sets no arguments. attachView lets the presenter call back the
        // ArticleCompactView methods.
        presenter = new SearchResultPresenter(getContext(), intent.getStringExtra("extra_keyword_title"), intent.getStringExtra("extra_keyword_id"));
        presenter.attachView(this);
        // お気に入りPresenter
        likePresenter = new ToggleFavoritePresenter();
        // This presenter reports back through onFavoriteChanged and showFavoriteError.
        likePresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false, so the inflater does not add the view to container; the fragment
        // framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Setupアダプター.
        adapter = new ArticleAdapter(getActivity());
        // 記事クリック
        adapter.setOnArticleClickListener(this);
        // いいねクリック
        adapter.setOnLikeClickListener(new ArticleAdapter.OnLikeClickListener()
        {
            // When isFaved is false, the animation plays and the TOTAL_LIKE event is sent. When it
            // is true, only the toggle request is made. The outcome comes back through
            // onFavoriteChanged or showFavoriteError.
            @Override
            public void onLikeClick(int accountId, int position, boolean isFaved)
            {
                // いいね処理
                likePresenter.toggleFavorite(accountId, position, LikeApi.LikeTargetType.ARTICLE, isFaved);
                // いいねアニメーション表示
                updateLikeAnimation(isFaved);

                if (!isFaved)
                {
                    // いいねをApiで実行した時点のみAnalytics送信
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SEARCH_RESULT,
                            AnalyticsLogger.EventAction.TOTAL_LIKE);
                }
            }
        });
        // アダプター設定
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // フェードインオフ
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // By this point the LinearLayoutManager is set, which the endless scroll listener below
        // casts. Change animations are also off, so notifyItemChanged in onArticleClick and
        // setLiked redraw a row without a cross-fade.
        recyclerView.setAdapter(adapter);
        // リフレッシュ.
        refreshLayout.setColorSchemeResources(R.color.colorRefresh);
        // The swipe spinner stays on until the presenter calls stopRefreshing.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // プル式リフレッシュ
                presenter.refresh();
            }
        });
        // エラービューレイアウトのタップで再ロード
        errorViewLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries the full load, the same call that reloadArticles makes.
                presenter.reload();
            }
        });
        // 自動更新
        recyclerView.addOnScrollListener(endlessScrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager())
        {
            @Override
            public void onLoadMore()
            {
                presenter.loadMore();

                // The reset is posted 5000 ms after loadMore is requested, whether or not the page
                // has arrived. new Handler() binds to the calling thread's looper, which is the
                // main thread here because scroll callbacks run on it.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        endlessScrollListener.reset();
                    }
                }, 5000);
            }
        });
        // 検索タイプ（Analytics送信に使用）
        searchType = (SearchResultActivity.SearchType) getActivity().getIntent().getSerializableExtra("extra_search_type");
        // 記事情報準備.
        reloadArticles();
    }

    @Override
    public void onDestroyView()
    {
        // Unbinding nulls all eight view fields. The presenters stay attached until onDestroy,
        // which is why the view callbacks below keep their null checks.
        super.onDestroyView();
        // バインドを外す
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy()
    {
        // Each presenter is given a null view before its reference is dropped, since attachView
        // needs the reference.
        presenter.attachView(null);
        presenter = null;
        likePresenter.attachView(null);
        likePresenter = null;

        if (adapter != null)
        {
            adapter = null;
        }
        if (recyclerView != null)
        {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroy();
    }

    /**
     * Toggles the overlay frame that wraps the progress indicator; hideLoadingIndicator reverses
     * it with GONE.
     */
    @Override
    public void showLoadingIndicator()
    {
        if (loadingIndicatorView != null)
        {
            loadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator()
    {
        if (loadingIndicatorView != null)
        {
            loadingIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshing()
    {
        if (refreshLayout != null)
        {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Read status is applied through AlreadyReadHelper before the articles reach the adapter.
     * needClear is passed to addArticles unchanged.
     */
    @Override
    public void showArticles(List<ArticleCompactDto> articleList, boolean needClear)
    {
        if (adapter != null)
        {
            adapter.addArticles(AlreadyReadHelper.applyReadStatusToArticles(articleList), needClear);
        }
    }

    @Override
    public void showErrorView()
    {
        if (errorViewLayout != null)
        {
            errorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView()
    {
        if (errorViewLayout != null)
        {
            errorViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the error layout with the empty-result message. Tapping it still calls
     * presenter.reload through the listener set in onActivityCreated.
     */
    @Override
    public void showNoSearchResults()
    {
        if (errorViewLayout != null)
        {
            errorViewLayout.showErrorMessage(R.string.error_search_result_empty, false);
            errorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message goes through the host activity rather than this fragment's error layout, so the
     * loaded list stays on screen. Nothing happens when no BaseActivity is attached.
     */
    @Override
    public void showPagingError()
    {
        // 自動更新の終端（すべての記事を取得しきった状態）
        BaseActivity activity = getBaseActivity();
        if (activity != null)
        {
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    /**
     * Returns true when a reload was requested. Returns false when the presenter is null, which is
     * before onCreate or after onDestroy.
     */
    public boolean reloadArticles()
    {
        if (null != presenter)
        {
            presenter.reload();
            return true;
        }
        return false;
    }

    /**
     * Marks the article read, both through AlreadyReadHelper and on its row, before sending
     * analytics and opening the detail screen. A null article does nothing.
     */
    @Override
    public void onArticleClick(int position, ArticleCompactDto article)
    {
        if (article != null)
        {
            // 既読の処理
            AlreadyReadHelper.markAsRead(article);
            // 画面上の記事を既読に
            article.setIsAlreadyRead(true);
            adapter.notifyItemChanged(position);
            // Analytics
            AnalyticsLogger.EventAction eventAction = null;


            // RECOMMEND maps to the keyword event, HISTORY to history, FREEWORD to search and
            // SUGGEST to suggest. Any other value leaves eventAction null, so only the overall
            // ARTICLE_FROM_SEARCH event below is sent.
            switch (searchType)
            {
                case RECOMMEND:
                    // おすすめ記事
                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_SEARCH_BY_KEYWORD;
                    break;
                case HISTORY:
                    // 履歴
                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_SEARCH_BY_HISTORY;
                    break;
                case FREEWORD:
                    // フリーワード検索
                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_SEARCH_BY_SEARCH;
                    break;
                case SUGGEST:
                    // suggest検索
                    eventAction = AnalyticsLogger.EventAction.ARTICLE_FROM_SEARCH_BY_SUGGEST;
                    break;
            }
            // Both events carry the same dimension, "article_" followed by the id; for example, id
            // 42 gives article_42.
            Map<Integer, String> customDimensions = AnalyticsLogger.createDimension(
                    AnalyticsLogger.CustomDimension.ID, "article_" + article.getId());

            if (eventAction != null)
            {
                // 記事詳細への遷移方法
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, eventAction, customDimensions);
            }

            // 全体
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE,
                    AnalyticsLogger.EventAction.ARTICLE_FROM_SEARCH, customDimensions);

            // 記事画面に遷移
            Intent intent = ArticleDetailActivity.createIntent(getContext(), new ArticleContent(article, ArticleDetailActivity.ParentScreen.SEARCH_RESULT_ARTICLE_LIST));
            ((BaseActivity) getContext()).startActivityForRequest(intent, false, false,
                    BaseActivity.RequestCode.REQUEST_LIKE_STATE);
        }
    }

    /**
     * Shows the like or unlike message through the host activity, then redraws only the row at
     * position through setLiked.
     */
    @Override
    public void onFavoriteChanged(int position, boolean isFaved)
    {
        BaseActivity activity = getBaseActivity();
        if (isFaved)
        {
            activity.showErrorMessage(activity, ErrorType.LIKE_SUCCESS);
        } else
        {
            activity.showErrorMessage(activity, ErrorType.LIKE_CANCEL_SUCCESS);
        }
        // いいねしたアイテムのみを更新.
        adapter.setLiked(position, isFaved);
    }

    /**
     * Any like-toggle failure is shown as the common network error message.
     */
    @Override
    public void showFavoriteError()
    {
        BaseActivity activity = getBaseActivity();
        activity.showErrorMessage(activity, ErrorType.COMMON_NETWORK_ERROR);
    }

    /**
     * Plays only when isFaved is false, the same case in which onLikeClick sends TOTAL_LIKE. A
     * true value does nothing.
     */
    public void updateLikeAnimation(boolean isFaved)
    {
        if (!isFaved)
        {
            LikeAnimations.playLikeAnimation(likeAnimationLayout, imageDisplayLike);
        }
    }

    /**
     * Finds the row by article id, not by list position.
     */
    public void updateLikeState(String articleId, boolean isFaved)
    {
        adapter.updateLikeStateById(articleId, isFaved);
    }
}
