/*
 * Shows one page-based list of notifications. The fragment creates a presenter in onCreate,
 * inflates and binds its views, then in onActivityCreated attaches the adapter and listeners and
 * asks the presenter for the first page. The presenter drives the screen back through the
 * UserListView callbacks, which append items and toggle the loading, empty and error views.
 * Pull-to-refresh, tapping the error view and scrolling near the end call back into the presenter
 * for refresh, reload and the next page. Item taps open an in-app screen or an external viewer and
 * send analytics events.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util2.CookieUtils;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.content.KeyContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.enumtype.NotificationListType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.adapter.NotificationAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.navigation.NotificationRouter;
import calnofen.jp.calnofen.presentation.presenter.NoticeListPresenter;
import calnofen.jp.calnofen.presentation.presenter.SettingsContract;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.UserListView;
import calnofen.jp.calnofen.presentation.model.NotificationListItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NotificationListFragment extends BaseFragment implements NotificationAdapter.OnNotificationClickListener, UserListView {

    /** ログカテゴリ文字列。 */
    private static final String TAG = NotificationListFragment.class.getSimpleName();

    @Bind(R.id.list_view)
    ListView mListView;

    @Bind(R.id.noNotificationView)
    RelativeLayout mNoNotificationView;

    @Bind(R.id.noNotificationMessage)
    TextView mNoNotificationMessage;

    @Bind(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.included_error_view_layout)
    ErrorLayout mErrorViewLayout;

    @Bind(R.id.loadingIndicatorView)
    FrameLayout mLoadingIndicatorView;

    /**
     * Created only in onActivityCreated, so showUsers drops items the presenter delivers before
     * then.
     */
    private NotificationAdapter adapter;

    private NotificationListType listType;

    private SettingsContract presenter;

    private boolean pendingRefresh;

    /**
     * Becomes true at the end of onActivityCreated, once the adapter and listeners exist;
     * loadWhenVisible uses it to decide whether loading can start yet.
     */
    private boolean viewCreated;

    /**
     * Packs the list type into the arguments bundle, which the framework keeps when it recreates
     * the fragment, so onCreate can read it back after a recreation too.
     */
    public static NotificationListFragment newInstance(NotificationListType listType) {
        NotificationListFragment inst = new NotificationListFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate, or listType ends up null.
        args.putSerializable("extra_notification_list_type", listType);

        inst.setArguments(args);

        return inst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null unless setArguments was called, so this line requires the fragment
        // to be created through newInstance.
        listType = (NotificationListType) getArguments().getSerializable("extra_notification_list_type");
        // The presenter is attached before any view exists, so it may call the UserListView
        // methods early; those methods check their fields and the adapter for null for that
        // reason.
        presenter = new NoticeListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Detaching before dropping the reference keeps the presenter from calling back into a
        // destroyed fragment.
        presenter.attachView(null);
        presenter = null;

        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification_list, container, false);
        // Fills the @Bind fields from the inflated root; onActivityCreated uses them straight
        // away.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is set on the list before loadNotifications at the end of this method, so
        // the first page delivered to showUsers has somewhere to go.
        adapter = new NotificationAdapter(getActivity());
        adapter.setOnNotificationClickListener(this);
        mListView.setAdapter(adapter);

        mRefreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        mErrorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload when the error view is tapped
                presenter.loadFirstPage();
            }
        });

        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NotificationListItem item = (NotificationListItem)adapter.getItem(position);
                openItem(item.getContent());

                // Article and photo taps each get their own event action; for any other content
                // type eventAction stays null and is sent as null.
                AnalyticsLogger.EventAction eventAction = null;
                if (item.getContent() instanceof ArticleContent) {
                    eventAction = AnalyticsLogger.EventAction.NOTIFICATION_ARTICLE_CLICK;
                } else if (item.getContent() instanceof PhotoContent) {
                    eventAction = AnalyticsLogger.EventAction.NOTIFICATION_PHOTO_CLICK;
                }
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.NOTIFICATION, eventAction);

                // Articles also log an event on the article screen with a custom ID dimension
                // built from the article id, so id 42 gives "article_42".
                if (item.getContent() instanceof ArticleContent) {
                    Map<Integer, String> map = AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, "article_" + ((ArticleContent) item.getContent()).getArticle().getId());
                    AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE, AnalyticsLogger.EventAction.ARTICLE_FROM_NOTICE_LIST, map);
                }
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //スクロールの状態が変わったときの処理
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            //スクロールしたときの処理
            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {

                // The guard limits the arithmetic to a visible range that lies within the item
                // count, so diff is never negative.
                if((firstVisibleItem + visibleItemCount) <= totalItemCount) {
                    int diff = totalItemCount - (visibleItemCount + firstVisibleItem);
                    // The next page is requested whenever onScroll reports exactly 20 rows below
                    // the last visible one. With firstVisibleItem 30, visibleItemCount 10 and
                    // totalItemCount 60, diff is 60 - 40 = 20 and loadNextPage runs; at 19 or 21
                    // nothing happens.
                    if(diff == 20) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // Set before loading so that later loadWhenVisible calls go straight to loadNotifications.
        viewCreated = true;

        loadNotifications();
    }


    //UserListView
    @Override
    public void showLoadingIndicator() {
        // Each view callback from here on checks its field first, because the presenter may call
        // it while the views are not bound.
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
    public void showUsers(List<NotificationListItem> users, boolean calledAutoPageRize) {
        if (adapter != null) {
            adapter.addNotifications(users, calledAutoPageRize);
        }
    }

    @Override
    public void showNoContentView() {
        if (mNoNotificationView != null) {
            mNoNotificationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoContentView() {
        if (mNoNotificationView != null) {
            mNoNotificationView.setVisibility(View.GONE);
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
    public void showNetworkError() {
        // getBaseActivity gives null when the fragment has no activity, and the message is then
        // skipped.
        BaseActivity activity = (BaseActivity) getBaseActivity();
        if (activity != null) {
            activity.showErrorMessage(activity, ErrorType.COMMON_NETWORK_ERROR);
        }
    }

    @Override
    public void showPagingError() {
        // This shows the load-more error message through the activity.
        BaseActivity activity = (BaseActivity) getBaseActivity();
        if (activity != null) {
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }



    @Override
    public void onNotificationClick(NotificationListItem notificationListItem) {

    }

    /**
     * Triggers loading from outside the fragment: with views ready it asks for the first page now,
     * otherwise it only sets pendingRefresh.
     */
    public void loadWhenVisible() {
        if (viewCreated) {
            loadNotifications();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * A null presenter means onDestroy has already run, so a load requested after destruction does
     * nothing.
     */
    private void loadNotifications() {
        if (presenter != null) {
            presenter.loadFirstPage();
        }
    }



    /**
     * Picks where a tapped item opens, and does nothing if either the activity or the item is
     * null.
     */
    private void openItem(ContentItem item) {
        BaseActivity act = (BaseActivity)getBaseActivity();
        if (null == act || null == item) {
            return;
        }

        // Content without a key always goes through NotificationRouter's intent to an in-app
        // screen.
        if (!(item instanceof KeyContent)) {
            act.startActivityOptionally(NotificationRouter.createIntent(item, act), false, false);
            return;
        }

        // Links outside the app's host, or redirect links, open in an external viewer
        KeyContent beCast = (KeyContent)item;
        String url = beCast.getKey();

        // A key that is not a valid URL is only logged at verbose level and nothing opens. A valid
        // URL on the app's host that is not a redirect falls through to the in-app route below,
        // and any other URL goes to whichever app handles ACTION_VIEW.
        try {
            URL uri = new URL(url);
            if (!CookieUtils.isAppHost(uri) ||
                    CookieUtils.isRedirectLink(uri)) {
                Uri viewUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, viewUri);
                startActivity(intent);
                return;
            }
        } catch (MalformedURLException e) {
            Logger.logVerbose(TAG, "Malformed URL: " + url);
            return;
        }

        act.startActivityOptionally(NotificationRouter.createIntent(item, act), false, false);
    }
}
