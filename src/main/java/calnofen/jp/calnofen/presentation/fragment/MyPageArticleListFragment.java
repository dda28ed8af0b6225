/*
 * Shows the list of articles posted by one user, with pull-to-refresh, endless paging, like
 * toggling and analytics events. newInstance puts the user in the arguments, and onCreate attaches
 * the list and like presenters. onCreateView binds the views, and onActivityCreated wires the
 * adapter and listeners and then starts the first load. The presenters report back through the
 * ItemsView and FavoriteView callbacks, which add items, switch the loading, error and empty
 * views, and show like results. The views must be bound before onActivityCreated runs, because it
 * uses them directly.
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
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MyPageActivity;
import calnofen.jp.calnofen.presentation.adapter.ArticleListAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.listener.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.presenter.ContentListPresenter;
import calnofen.jp.calnofen.presentation.presenter.LoginContract;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.presentation.view.ItemsView;
import calnofen.jp.calnofen.util.AlreadyReadHelper;
import calnofen.jp.calnofen.util.LikeAnimations;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

public class MyPageArticleListFragment extends BaseFragment implements
        ArticleListAdapter.OnArticleListClickListener, FavoriteView,
        ItemsView {

    private final static String TAG = MyPageArticleListFragment.class.getSimpleName();

    @Bind(R.id.included_like_animation_layout)
    FrameLayout likeAnimationLayout;
    @Bind(R.id.image_display_like)
    ImageView imageDisplayLike;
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

    /**
     * Declared as LoginContract but created as a ContentListPresenter in onCreate. It is used for
     * refresh(userId), reload() and loadMore().
     */
    private LoginContract presenter;
    private ToggleFavoritePresenter likePresenter;
    private ArticleListAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * One-shot guard: requestLoad loads only while this is true and clears it first. It is set to
     * true only in onActivityCreated.
     */
    private boolean shouldLoad;

    /**
     * Read from the arguments in onActivityCreated. Its UUId drives the first load and the
     * error-view retry.
     */
    private UserCompleteDto user;

    /**
     * The argument key must match the one read in onActivityCreated. A fragment built without this
     * method has no arguments, so getArguments() returns null there.
     */
    public static MyPageArticleListFragment newInstance(UserCompleteDto user) {
        MyPageArticleListFragment fragment = new MyPageArticleListFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_user_complete_dto", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters are created here, before any view exists. Their callbacks into this
        // fragment therefore null-check the view fields.
        presenter = new ContentListPresenter();
        presenter.attachView(this);
        likePresenter = new ToggleFavoritePresenter();
        likePresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Each presenter is detached before its field is nulled, so neither keeps a reference to
        // this destroyed fragment. loadPage checks presenter for null because of this.
        presenter.attachView(null);
        presenter = null;
        likePresenter.attachView(null);
        likePresenter = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_page_list, container, false);
        // Fills the @Bind fields from the inflated layout. onActivityCreated uses them without
        // null checks.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        user = (UserCompleteDto) getArguments().getSerializable("extra_user_complete_dto");

        adapter = new ArticleListAdapter(getActivity());
        adapter.setOnArticleClickListener(this);

        // The TOTAL_LIKE event and the like animation both fire only when isLiked is false.
        // toggleFavorite is called in both cases, with the adapter position and count.
        adapter.setOnLikeListener(new ArticleListAdapter.OnArticleLikeListener() {
            @Override
            public void onLikeChanged(int position, int likeCount, boolean isLiked) {
                likePresenter.toggleFavorite(position, likeCount, LikeApi.LikeTargetType.ARTICLE, isLiked);
                playLikeAnimation(isLiked);

                if (!isLiked) {
                    AnalyticsLogger.sendEventLog(
                            getBaseActivity().getAnalyticsCategory(),
                            AnalyticsLogger.EventAction.TOTAL_LIKE);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        mRefreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        // A swipe calls reload() with no user id, unlike refresh. The spinner is turned off only
        // when the presenter calls stopRefreshing.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reload();
            }
        });

        // A tap on the error view retries with refresh and the same user id as the first load.
        mErrorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.refresh(user.getUUId());
            }
        });

        // The cast holds because a LinearLayoutManager was set just above. Changing the layout
        // manager type would break it.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore() {
                presenter.loadMore();

                // allow the next page to be requested again after 5 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollListener.reset();
                    }
                }, 5000);

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Setting the flag right before requestLoad makes this first call load. Later outside
        // calls to requestLoad do nothing until onActivityCreated runs again.
        shouldLoad = true;
        requestLoad(user.getUUId());
    }

    @Override
    public void showLoadingIndicator() {
        // Presenter callbacks may arrive after unbind has nulled the views. Each view method
        // checks its field first.
        if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showItemList(List list, boolean more) {
        if (adapter != null) {
            // Read status is applied to the raw list before it is appended. The more flag is
            // passed through to the adapter unchanged.
            adapter.addArticles(AlreadyReadHelper.applyReadStatusToItems(list), more);
        }
    }

    @Override
    public void showErrorView() {
        if (mErrorViewLayout != null) {
            mErrorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorViewLayout != null) {
            mErrorViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoContentView() {
        if (mNoContentView != null) {
            mNoContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoContentView() {
        if (mNoContentView != null) {
            mNoContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPagingError() {
        // getBaseActivity() can be null while detached, so the message is skipped in that case.
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    public void requestLoad(String userId) {
        // Because the flag is cleared before loadPage, repeated calls start only one load.
        if (shouldLoad) {
            shouldLoad = false;
            loadPage(userId);
        }
    }

    private void loadPage(String userId) {
        // presenter is null after onDestroy, so a late request is ignored.
        if (presenter != null) {
            presenter.refresh(userId);
        }
    }

    @Override
    public void onArticleClick(final int position, final ArticleItem item) {
        // Rows without an article cannot be opened or marked, so the click is ignored.
        if (item == null || item.getArticle() == null) {
            return;
        }

        // Marks the article as read in the helper's store and on the in-memory item.
        // notifyItemChanged then redraws only that row.
        AlreadyReadHelper.markAsRead(item.getArticle());
        item.getArticle().setIsAlreadyRead(true);
        adapter.notifyItemChanged(position);

        BaseActivity activity = getBaseActivity();
        // The activity must be a MyPageActivity. The boolean returned by resetNavigationHeader
        // picks the parent screen and the analytics action. For example, true gives
        // MY_PAGE_ARTICLE_LIST and MY_POSTED_ARTICLES_CLICK, and false gives
        // USER_PAGE_ARTICLE_LIST and USER_POSTED_ARTICLES_CLICK.
        boolean isMyPage = ((MyPageActivity) activity)
                .resetNavigationHeader();
        // Starts the detail screen with request code REQUEST_LIKE_STATE.
        activity.startActivityForRequest(
                ArticleDetailActivity.createIntent(
                        getContext(),
                        new ArticleContent(
                                item.getArticle(),
                                isMyPage ?
                                        ArticleDetailActivity.ParentScreen.MY_PAGE_ARTICLE_LIST :
                                        ArticleDetailActivity.ParentScreen.USER_PAGE_ARTICLE_LIST)),
                false,
                false,
                BaseActivity.RequestCode.REQUEST_LIKE_STATE);


        AnalyticsLogger.sendEventLog(
                activity.getAnalyticsCategory(),
                isMyPage ?
                        AnalyticsLogger.EventAction.MY_POSTED_ARTICLES_CLICK :
                        AnalyticsLogger.EventAction.USER_POSTED_ARTICLES_CLICK);

        // Only the other-user case logs an extra ARTICLE event with an id dimension. For example,
        // article id 42 gives the value "article_42".
        if (!isMyPage) {
            Map<Integer, String> customDimensions = AnalyticsLogger.createDimension(
                AnalyticsLogger.CustomDimension.ID, "article_" + item.getArticle().getId());
            AnalyticsLogger.sendEventLog(
                AnalyticsLogger.ScreenName.ARTICLE,
                AnalyticsLogger.EventAction.ARTICLE_FROM_USER_PAGE,
                customDimensions);
        }
    }

    @Override
    public void onFavoriteChanged(int position, boolean isLiked) {
        BaseActivity activity = getBaseActivity();
        if (isLiked) {
            activity.showErrorMessage(activity, ErrorType.LIKE_SUCCESS);
        } else {
            activity.showErrorMessage(activity, ErrorType.LIKE_CANCEL_SUCCESS);
        }
        adapter.setLiked(position, isLiked);
    }

    @Override
    public void showFavoriteError() {
        BaseActivity activity = getBaseActivity();
        activity.showErrorMessage(activity, ErrorType.COMMON_NETWORK_ERROR);
    }

    public void playLikeAnimation(boolean isLiked) {
        // The animation plays only when the pre-toggle state is not liked, matching the condition
        // for the analytics event in the like listener.
        if (!isLiked) {
            LikeAnimations.playLikeAnimation(likeAnimationLayout, imageDisplayLike);
        }
    }

    /**
     * Updates the adapter by article id rather than by position, for callers that know only the
     * id.
     */
    public void updateLikeState(String ariticleId, boolean isAlreadyLiked) {
        adapter.setLikedByArticleId(ariticleId, isAlreadyLiked);
    }
}
