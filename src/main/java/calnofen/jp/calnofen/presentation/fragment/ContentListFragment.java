/*
 * Shows one list of articles, chosen by a ContentListType, in a pull-to-refresh RecyclerView and
 * connects it to a list presenter and a like presenter. The presenter drives the screen through
 * the ItemListView and FavoriteView callbacks here (loading, errors, items, new-arrival results),
 * while swipe refresh, error taps, paging scrolls, item clicks and likes are passed back to the
 * presenters. Views are bound in onCreateView and the adapter and listeners are set up in
 * onActivityCreated; the first page loads only when loadInitialIfPending is called after that. A
 * Handler loop polls for new arrivals every 30 seconds from showItems until onPause, and scroll
 * depth is logged once per tenth position.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.api.LikeApi;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.CustomDimension;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.EventAction;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.ScreenName;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.adapter.ContentRecyclerAdapter;
import calnofen.jp.calnofen.presentation.factory.ArticleListPresenterFactory;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.listener.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;
import calnofen.jp.calnofen.presentation.presenter.CategoryArticleContract;
import calnofen.jp.calnofen.presentation.presenter.ToggleFavoritePresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.FavoriteView;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import calnofen.jp.calnofen.util.AlreadyReadHelper;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util2.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentListFragment extends BaseFragment
        implements ContentRecyclerAdapter.ContentClickListener, ItemListView, FavoriteView {
    private static final String TAG = ContentListFragment.class.getSimpleName();
    /**
     * Key for the serialized ContentListType in the argument bundle; newInstance writes it and
     * onCreate reads it.
     */
    private static final String CONTENT_LIST_TYPE_KEY = "content_list_type_key";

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
    @Bind(R.id.included_newly_arrived_article_layout)
    FrameLayout newlyArrivedLayout;
    @Bind(R.id.article_list_update_button)
    SingleClickButton articleListUpdateButton;

    private ContentRecyclerAdapter adapter;

    private CategoryArticleContract presenter;
    private ToggleFavoritePresenter likePresenter;

    private EndlessScrollListener endlessScrollListener;
    private ContentListType listType;
    /**
     * Set at the end of onActivityCreated and cleared by loadInitialIfPending, so the first load happens
     * only once, and only on request.
     */
    private boolean initialLoadPending;
    /**
     * Positions already reported by the scroll listener, so each is logged once until
     * clearScrolledPositions empties the set.
     */
    private Set<Integer> scrolledPositions = new HashSet<>();
    /**
     * Tied to the looper of the thread that creates the fragment; it runs the new-arrival polling
     * loop.
     */
    private Handler handler = new Handler();
    /**
     * Non-null while a poll loop is scheduled or after it has stopped itself; scheduleAutoRefresh
     * starts a loop only when this is null, and onPause both cancels and clears it.
     */
    private Runnable reloadRunnable;

    /**
     * The list type travels in the argument bundle under CONTENT_LIST_TYPE_KEY. onCreate reads it
     * back from getArguments() and needs it before it can build the presenter.
     */
    public static ContentListFragment newInstance(ContentListType contentListType) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONTENT_LIST_TYPE_KEY, contentListType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance: without a bundle getArguments returns null and the
        // next line throws, and the presenter cannot be built without listType.
        final Bundle bundle = getArguments();
        listType = (ContentListType) bundle.getSerializable(CONTENT_LIST_TYPE_KEY);
        presenter = ArticleListPresenterFactory.create(getContext(), listType);
        presenter.attachView(this);
        likePresenter = new ToggleFavoritePresenter();
        likePresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Both presenters are given a null view before being dropped, undoing the attachView calls
        // made in onCreate.
        presenter.attachView(null);
        presenter = null;
        likePresenter.attachView(null);
        likePresenter = null;

        if (adapter != null) {
            adapter = null;
        }

        // onDestroyView runs before onDestroy and its unbind sets recyclerView to null, so this
        // branch runs only if the view was never unbound.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar height is only known after layout, so this listener waits for it. It pads
        // the bottom of the error layout and sets the loading indicator's bottom margin to that
        // height, then removes itself so the adjustment happens once.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                errorViewLayout.findViewById(R.id.layout_error)
                               .setPadding(0,
                                       0,
                                       0,
                                       getBaseActivity().getToolbar().getHeight());

                final ViewGroup.MarginLayoutParams mlp =
                        (ViewGroup.MarginLayoutParams) loadingIndicator.getLayoutParams();
                mlp.setMargins(0, 0, 0, getBaseActivity().getToolbar().getHeight());

                loadingIndicator.setLayoutParams(mlp);
                getBaseActivity().getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };

        getBaseActivity().getToolbar()
                         .getViewTreeObserver()
                         .addOnGlobalLayoutListener(layoutListener);

        // New and Ranking lists use the SIMPLE display mode; every other list type gets DEFAULT.
        final ContentRecyclerAdapter.DisplayMode mode =
                (listType == ContentListType.New || listType == ContentListType.Ranking)
                        ? ContentRecyclerAdapter.DisplayMode.SIMPLE
                        : ContentRecyclerAdapter.DisplayMode.DEFAULT;

        adapter = new ContentRecyclerAdapter(getActivity(), mode, listType);
        adapter.setClickListener(this);
        // Every toggle is sent to likePresenter with the item's position as an ARTICLE target. The
        // like animation and both analytics events happen only when like is false.
        adapter.setLikeListener((position, contentItemId, like) -> {
            likePresenter.toggleFavorite(position, contentItemId, LikeApi.LikeTargetType.ARTICLE, like);
            playLikeAnimation(like);
            if (!like) {
                AnalyticsLogger.sendEventLog(ScreenName.ARTICLE_LIST, EventAction.TOTAL_LIKE);
                AnalyticsLogger.sendEventLog(ScreenName.ARTICLE_LIST, EventAction.ARTICLE_LIST_LIKE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // turn off the item animator's change animations
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        // A swipe asks the presenter to refresh; stopRefreshing is what hides the spinner again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        // Tapping the error layout retries the first page.
        errorViewLayout.setOnClickListener(v -> presenter.loadFirstPage());

        // Each load-more request also posts endlessScrollListener.reset() to run 5,000 ms later on
        // a new Handler for the current thread; the reset is timed and does not wait for the page
        // to arrive.
        endlessScrollListener =
                new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                    @Override
                    public void onLoadMore() {
                        presenter.loadNextPage();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endlessScrollListener.reset();
                            }
                        }, 5_000);
                    }
                };

        recyclerView.addOnScrollListener(endlessScrollListener);
        // A second scroll listener, used only for analytics, reports when the last position of a
        // block of ten (9, 19, 29 and so on) is on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: first visible 23 gives page 2 and next 29. 29 is logged if it is not at or past
                // the last visible and has not been logged before. Because next is always at least the first, only
                // the upper bound can fail.
                final int page = manager.findFirstVisibleItemPosition() / 10;
                final int next = ((page+1) * 10)-1;
                // log each tenth position once, while it lies within the shown range
                if (!scrolledPositions.contains(next) &&
                        next >= manager.findFirstVisibleItemPosition() && next <= manager.findLastVisibleItemPosition()) {
                    // The lowercased type name fills the ARTICLE_SCROLL label's format string, so
                    // each list type yields its own event action.
                    final String category = listType.name().toLowerCase();
                    // next lies inside the visible range here. Items that are not ArticleItem, and
                    // articles without data, leave articleId null.
                    final ContentItem item = adapter.getItem(next);
                    Integer articleId = null;
                    if (item instanceof ArticleItem) {
                        final ArticleItem articleItem = (ArticleItem) item;
                        if (articleItem.getArticle() != null) {
                            articleId = articleItem.getArticle().getId();
                        }
                    }
                    // With no article id the event is sent without a custom dimension.
                    final Map dimensions =
                            articleId != null ? AnalyticsLogger.createDimension(CustomDimension.ID, "article_" + articleId) : null;
                    Logger.logWarning(TAG, "onScrolled target:" + next + " category:" + category + " id:" + articleId);
                    AnalyticsLogger.sendEventLog(ScreenName.ARTICLE_LIST,
                            String.format(EventAction.ARTICLE_SCROLL.getLabel(), category),
                            dimensions
                    );
                    scrolledPositions.add(next);
                }
            }
        });

        // Set last, once the adapter and listeners exist; before this point loadInitialIfPending
        // does nothing.
        initialLoadPending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling loop while the fragment is paused. Clearing reloadRunnable lets
        // scheduleAutoRefresh start a new loop later, from showItems or onNewArrivalChecked.
        handler.removeCallbacks(reloadRunnable);
        reloadRunnable = null;
    }

    /**
     * Checks for new arrivals against the first item, passing true. The periodic loop passes
     * false. Nothing is checked while getItemCount() is 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.getItemCount() != 0) {
            final ContentItem item = adapter.getItem(0);
            presenter.confirmNewlyArrivedArticle(item, true);
        }
    }

    /**
     * Acts on a new-arrival check. hasItems with toTop refreshes at once, and hasItems without
     * toTop calls scheduleAutoRefresh. No hasItems with toTop shows the update banner, and no
     * hasItems without toTop does nothing.
     */
    @Override
    public void onNewArrivalChecked(boolean hasItems, boolean toTop) {
        if (hasItems) {
            if (toTop) {
                presenter.refresh();
            } else {
                scheduleAutoRefresh();
            }
        } else {
            if (toTop) {
                AnalyticsLogger.sendEventLog(EventAction.NEW_ARRAIVAL_BUTTON_PV);
                newlyArrivedLayout.setVisibility(View.VISIBLE);
                // A tap refreshes the list, hides the banner again and logs the tap; the listener
                // is replaced each time the banner is shown.
                articleListUpdateButton.setOnClickListener(v -> {
                            presenter.refresh();
                            newlyArrivedLayout.setVisibility(View.GONE);
                            AnalyticsLogger.sendEventLog(EventAction.NEW_ARRAIVAL_BUTTON_TAP);
                        }
                );
            }
        }
    }

    /**
     * Emptying the set lets every tenth position be logged again on later scrolls.
     */
    public void clearScrolledPositions() {
        scrolledPositions.clear();
    }

    @Override
    public void showLoadingIndicator() {
        // Bound views are null between onDestroyView and the next onCreateView, so these view
        // callbacks check before touching them.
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

    @Override
    public void showItems(List items, boolean paginatable) {
        // Before onActivityCreated the adapter is null and the items are dropped. Read status is
        // applied to the items before the adapter receives them. Each call also tries to start the
        // polling loop, which does nothing while one already exists.
        if (adapter != null) {
            adapter.addItems(AlreadyReadHelper.applyReadStatusToItems(items), paginatable);
            scheduleAutoRefresh();
        }
    }

    @Override
    public void showErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPagingError() {
        final BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showErrorMessage(baseActivity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    /**
     * Loads at most once per onActivityCreated. The flag is cleared before loading, so a repeated call
     * can't load twice. If the presenter is already gone, the load is dropped.
     */
    public void loadInitialIfPending() {
        if (initialLoadPending) {
            initialLoadPending = false;
            requestInitialLoad();
        }
    }

    private void requestInitialLoad() {
        if (presenter != null) {
            presenter.loadFirstPage();
        }
    }

    @Override
    public void onContentClick(int position, ArticleItem clickedContent) {
        // The analytics event is sent only for list types that getAnalyticsEvent maps. The detail
        // screen opens only when the item carries an article.
        final EventAction action = getAnalyticsEvent();
        if (action != null) {
            AnalyticsLogger.sendEventLog(ScreenName.ARTICLE, action);
        }

        if (clickedContent != null && clickedContent.getArticle() != null) {
            // The read state is stored through AlreadyReadHelper and also set on the in-memory
            // article.
            AlreadyReadHelper.markAsRead(clickedContent.getArticle());
            clickedContent.getArticle().setIsAlreadyRead(true);
            // Redrawing only this row shows its new read state. The detail screen is started from
            // the host context, which must be a BaseActivity for the cast, with request code
            // REQUEST_LIKE_STATE.
            adapter.notifyItemChanged(position);
            ((BaseActivity) getContext()).startActivityForRequest(
                    ArticleDetailActivity.createIntent(
                            getContext(),
                            new ArticleContent(clickedContent.getArticle(), ArticleDetailActivity.ParentScreen.TOP_ARTICLE_LIST)
                    ),
                    false,
                    false,
                    BaseActivity.RequestCode.REQUEST_LIKE_STATE
            );
        }

    }

    /**
     * Shows a success or cancel message and updates the like state of the row at position; unlike
     * showPagingError, this assumes getBaseActivity is non-null.
     */
    @Override
    public void onFavoriteChanged(int position, boolean selected) {
        final BaseActivity baseActivity = getBaseActivity();
        if (selected) {
            baseActivity.showErrorMessage(baseActivity, ErrorType.LIKE_SUCCESS);
        } else {
            baseActivity.showErrorMessage(baseActivity, ErrorType.LIKE_CANCEL_SUCCESS);
        }

        adapter.updateLikeState(position, selected);
    }

    @Override
    public void showFavoriteError() {
        final BaseActivity baseActivity = getBaseActivity();
        baseActivity.showErrorMessage(baseActivity, ErrorType.COMMON_NETWORK_ERROR);
    }

    /**
     * Plays only when like is false, the same condition the like listener in onActivityCreated
     * uses for its events.
     */
    public void playLikeAnimation(boolean like) {
        if (!like) {
            LikeAnimations.playLikeAnimation(likeAnimationLayout, imageDisplayLike);
        }
    }

    /**
     * Updates by article id rather than by position, and needs the adapter that onActivityCreated
     * creates.
     */
    public void setLikeState(String articleId, boolean like) {
        adapter.updateLikeStateById(articleId, like);
    }

    public ContentListType getContentListType() {
        return listType;
    }

    /**
     * Runs one check immediately, then every 30,000 ms while getItemCount() is non-zero. Once the
     * loop stops, further calls do nothing until onPause clears reloadRunnable.
     */
    private void scheduleAutoRefresh() {
        if (reloadRunnable == null) {
            handler.post(reloadRunnable = new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getItemCount() != 0) {
                        final ContentItem item = adapter.getItem(0);
                        // false marks this as a polling check, so onNewArrivalChecked keeps
                        // polling or does nothing instead of refreshing at once.
                        presenter.confirmNewlyArrivedArticle(item, false);
                        handler.postDelayed(this, 30_000);
                    }
                }
            });
        }
    }

    /**
     * Maps the list type to the event sent on article click; any other type yields null, and
     * onContentClick then skips the event.
     */
    private EventAction getAnalyticsEvent() {
        EventAction action;
        switch (listType) {
            case Love:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_LOVE;
                break;
            case Fashion:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_FASHION;
                break;
            case Hair:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_HAIR;
                break;
            case Cosme:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_MAKE;
                break;
            case Lifestyle:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_LIFESTYLE;
                break;
            case Ranking:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_RANKING;
                break;
            case New:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_NEW;
                break;
            case Pickup:
                action = EventAction.ARTICLE_FROM_ARTICLE_LIST_PICKUP;
                break;
            default:
                action = null;
                break;
        }
        return action;
    }
}
