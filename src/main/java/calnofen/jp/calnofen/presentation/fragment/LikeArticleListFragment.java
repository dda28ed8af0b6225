/*
 * Shows a paged, pull-to-refresh list of liked articles and lets the user open an article or
 * remove its like. The fragment is the view for two presenters attached in onCreate: the list
 * presenter calls back into showItems and the loading, error, empty-state and banner methods,
 * while the favorite presenter reports through onFavoriteChanged and showFavoriteError.
 * onActivityCreated wires the adapter, refresh, retry, endless scrolling and the banner, then
 * requests the first page. While a like toggle is in flight the adapter's like handling is off,
 * and either favorite callback turns it back on.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.adapter.ArticleRecyclerAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.listener.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.presenter.ContentListContract;
import calnofen.jp.calnofen.presentation.presenter.LikedArticleListPresenter;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.presentation.view.FeedView;
import calnofen.jp.calnofen.util.AlreadyReadHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

public class LikeArticleListFragment extends BaseFragment implements ArticleRecyclerAdapter.OnArticleClickListener, FeedView, FavoriteView {
    private static final String TAG5 = LikeArticleListFragment.class.getSimpleName();
    private ArticleRecyclerAdapter articleAdapter;
    private ContentListContract articlePresenter;
    private ToggleFavoritePresenter likePresenter;
    /**
     * True until the first page has been requested; loadIfPending clears it so repeated calls load
     * only once.
     */
    private boolean pendingLoad;
    private EndlessScrollListener scrollListener;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.no_content_view)
    RelativeLayout mNoContentView;
    @Bind(R.id.no_content_image)
    ImageView mNoContentImage;
    @Bind(R.id.no_content_title)
    TextView mNoContentTitle;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.included_error_view_layout)
    ErrorLayout mErrorViewLayout;
    @Bind(R.id.loadingIndicatorView)
    FrameLayout mLoadingIndicatorView;

    @Bind(R.id.included_appeal_banner_view_layout)
    View mAppealBannerView;
    public static LikeArticleListFragment newInstance() {
        return new LikeArticleListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are attached here, before onCreateView binds the views, which is why the view
        // callbacks below check their views for null.
        this.articlePresenter = new LikedArticleListPresenter();
        this.articlePresenter.attachView(this);
        this.likePresenter = new ToggleFavoritePresenter();
        this.likePresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Each presenter is given a null view before its field is cleared, mirroring the attach
        // calls in onCreate.
        this.articlePresenter.attachView(null);
        this.articlePresenter = null;
        this.likePresenter.attachView(null);
        this.likePresenter = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_article_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.articleAdapter = new ArticleRecyclerAdapter(getActivity());
        this.articleAdapter.setOnArticleClickListener(this);
        // A like tap goes to the favorite presenter and turns off the adapter's like handling
        // until onFavoriteChanged or showFavoriteError turns it back on; the analytics event is
        // sent only when isFavorite is false.
        this.articleAdapter.setOnLikeListener(new ArticleRecyclerAdapter.OnLikeListener() {
            @Override
            public void onLikeChanged(int articleId, int sourceId, boolean isFavorite) {
                LikeArticleListFragment.this.likePresenter.toggleFavorite(articleId, sourceId, LikeApi.LikeTargetType.ARTICLE, isFavorite);
                LikeArticleListFragment.this.setEndlessEnabled(false);
                if (!isFavorite) {
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, AnalyticsLogger.EventAction.TOTAL_LIKE);
                }
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.articleAdapter);
        this.mRefreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is handed to the presenter, which ends the spinner through
                // stopRefreshing.
                LikeArticleListFragment.this.articlePresenter.refresh();
            }
        });
        // Tapping the error view retries from the first page.
        this.mErrorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeArticleListFragment.this.articlePresenter.loadFirstPage();
            }
        });
        // When the end is reached the next page is requested, and reset() re-arms the listener
        // 5000 ms later through a Handler on the calling thread's looper.
        this.scrollListener = new EndlessScrollListener((LinearLayoutManager) this.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                LikeArticleListFragment.this.articlePresenter.loadNextPage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LikeArticleListFragment.this.scrollListener.reset();
                    }
                }, 5000);
            }
        };
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Set just before loadIfPending, so the first page is requested exactly once, at the end
        // of setup.
        this.pendingLoad = true;
        // The banner opens registration in MAIN layout mode with a null third argument and logs
        // the banner tap.
        this.mAppealBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LikeArticleListFragment.this.getBaseActivity().startActivityOptionally(RegisterActivity.newIntent(LikeArticleListFragment.this.getActivity(), RegisterActivity.LayoutMode.MAIN, null), false, false);
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, AnalyticsLogger.EventAction.SIGN_IN_UP_FROM_BANNER);
            }
        });
        loadIfPending();
    }

    @Override
    public void showLoadingIndicator() {
        // The presenter may call back before onCreateView binds this view, hence the null check
        // here and in the other view callbacks.
        if (this.mLoadingIndicatorView != null) {
            this.mLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (this.mLoadingIndicatorView != null) {
            this.mLoadingIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshing() {
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showItems(List items, boolean isOverWrite) {
        if (this.articleAdapter != null) {
            // Read status from AlreadyReadHelper is applied before the items reach the adapter;
            // isOverWrite is passed through unchanged.
            this.articleAdapter.addArticles(AlreadyReadHelper.applyReadStatusToItems(items), isOverWrite);
        }
    }

    @Override
    public void showErrorView() {
        if (this.mErrorViewLayout != null) {
            this.mErrorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (this.mErrorViewLayout != null) {
            this.mErrorViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoContentView() {
        if (this.mNoContentView != null) {
            this.mNoContentView.setVisibility(View.VISIBLE);
            // The adapter is cleared along with showing the empty view, so no previously shown
            // articles remain in the list.
            this.articleAdapter.clear();
        }
    }

    @Override
    public void hideNoContentView() {
        if (this.mNoContentView != null) {
            this.mNoContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPagingError() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Paging failures appear as a message through the base activity rather than as the
            // full error view.
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    /**
     * Public so a caller can trigger the deferred load; once pendingLoad is false it does nothing.
     */
    public void loadIfPending() {
        if (this.pendingLoad) {
            this.pendingLoad = false;
            requestArticles();
        }
    }

    @Override
    public void showSignUpBanner() {
        // The banner and its page-view event appear only for users who are not registered;
        // hideSignUpBanner hides it without any check.
        if (!AuthSession.isRegistered()) {
            this.mAppealBannerView.setVisibility(View.VISIBLE);
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, AnalyticsLogger.EventAction.LIKE_SIGN_IN_BANNER_PV);
        }
    }

    @Override
    public void hideSignUpBanner() {
        this.mAppealBannerView.setVisibility(View.GONE);
    }

    private void requestArticles() {
        // Skips the request once onDestroy has cleared the presenter.
        if (this.articlePresenter != null) {
            this.articlePresenter.loadFirstPage();
        }
    }

    @Override
    public void onArticleClick(int position, ArticleItem articleItem) {
        // Marks the article read both in AlreadyReadHelper and on the in-memory model, then
        // redraws only that row before logging and opening the detail screen. The dimension value
        // is "article_" plus the id, so id 42 gives article_42.
        if (articleItem != null && articleItem.getArticle() != null) {
            AlreadyReadHelper.markAsRead(articleItem.getArticle());
            articleItem.getArticle().setIsAlreadyRead(true);
            this.articleAdapter.notifyItemChanged(position);
            Map<Integer, String> dimensions = AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, "article_" + articleItem.getArticle().getId());
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.ARTICLE_FROM_LIKE_LIST, dimensions);
            ((BaseActivity) getContext()).startActivityOptionally(ArticleDetailActivity.createIntent(getContext(), new ArticleContent(articleItem.getArticle(), ArticleDetailActivity.ParentScreen.LIKE_ARTICLE_LIST)), false, false);
        }
    }

    @Override
    public void onFavoriteChanged(int articleId, boolean isFavorite) {
        BaseActivity activity = getBaseActivity();
        // A success message is shown for either direction; afterwards the article is removed from
        // the list in both cases and like handling is turned back on.
        if (isFavorite) {
            activity.showErrorMessage(activity, ErrorType.LIKE_SUCCESS);
        } else {
            activity.showErrorMessage(activity, ErrorType.LIKE_CANCEL_SUCCESS);
        }
        this.articleAdapter.removeArticle(articleId);
        setEndlessEnabled(true);
    }

    @Override
    public void showFavoriteError() {
        // On failure the list is left unchanged; only the message is shown and like handling is
        // turned back on.
        BaseActivity activity = getBaseActivity();
        activity.showErrorMessage(activity, ErrorType.COMMON_NETWORK_ERROR);
        setEndlessEnabled(true);
    }

    /**
     * Only switches the adapter's like handling on or off; the scroll listener is not touched.
     */
    private void setEndlessEnabled(boolean isEnable) {
        this.articleAdapter.setLikeEnabled(isEnable);
    }
}
