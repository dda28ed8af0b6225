/*
 * Shows the user's liked photos in a three-column grid that loads more pages while scrolling,
 * supports pull-to-refresh and offers a tap-to-retry error view. A PhotosPresenter created in
 * onCreate drives loading and calls back through the PhotoListView methods here, which toggle the
 * loading, error, empty and banner views and pass photos to the adapter. Tapping a photo stores
 * its position and opens the photo detail screen for a result. When LikeListContainerFragment
 * later passes back an unliked state, the row at that stored position is removed. The view
 * callbacks check for null because the bound views are cleared in onDestroyView, while the
 * presenter stays attached until onDestroy.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.api.ContentService;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.adapter.PhotoAdapter;
import calnofen.jp.calnofen.presentation.customview.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.PagedListContract;
import calnofen.jp.calnofen.presentation.presenter.PhotosPresenter;
import calnofen.jp.calnofen.presentation.presenter.TaggedPhotosPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.PhotoListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class LikePhotoListFragment extends BaseFragment implements PhotoAdapter.OnPhotoClickListener, PhotoListView {

    private static final String TAG = LikePhotoListFragment.class.getSimpleName();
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
    @Bind(R.id.no_content_view)
    RelativeLayout noContentView;
    @Bind(R.id.included_appeal_banner_view_layout)
    View mAppealBannerView;
    private PhotoAdapter adapter;
    /**
     * Lives from onCreate to onDestroy, longer than the views, and is null afterwards, which the
     * guarded methods check.
     */
    private PagedListContract presenter;
    /**
     * Set to NEW in onActivityCreated and passed to the detail screen inside PhotoContent.
     */
    private ContentService.SortOrder sortOrder;
    /**
     * Adapter index of the photo opened last, read by onLikeChanged when the detail screen
     * returns.
     */
    private int selectedPosition;

    public static LikePhotoListFragment newInstance() {
        LikePhotoListFragment fragment = new LikePhotoListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter outlives view recreation, so it is attached to the fragment rather than to
        // its views.
        presenter = new PhotosPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_photo_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sortOrder = ContentService.SortOrder.NEW;

        // The column count 3 appears in the adapter, the spacing decoration and the layout
        // manager, so all three must change together.
        adapter = new PhotoAdapter(getActivity(), 3);
        adapter.setOnItemClickListener(this);

        // A fixed size lets RecyclerView skip measuring itself again when items are added or
        // removed.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.top_photo_image_content_margin)));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the silent refresh, while the error view below uses the
                // plain refresh; stopRefreshing is the callback that ends the spinner.
                presenter.refreshSilently();
            }

        });

        errorViewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.refresh();
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        // The listener takes its page size from TaggedPhotosPresenter.pageSize and calls
        // onLoadMore with a page number, which is forwarded to loadPage with false.
        recyclerView.addOnScrollListener(new EndlessScrollListener(recyclerView.getLayoutManager(), TaggedPhotosPresenter.pageSize) {

            @Override
            public void onLoadMore(final int page) {
                presenter.loadPage(page, false);
            }

        });

        mAppealBannerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens registration in its MAIN layout, then logs the banner tap.
                getBaseActivity().startActivityOptionally(RegisterActivity.newIntent(getActivity(), RegisterActivity.LayoutMode.MAIN, null), false, false);
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, AnalyticsLogger.EventAction.SIGN_IN_UP_FROM_BANNER);
            }

        });
        // The first load starts only after the adapter and every listener are in place, so results
        // from the presenter have somewhere to go.
        loadNextPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @Bind fields; the presenter can still call back until onDestroy, and
        // the null checks below handle that.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is given null as its view before it is dropped, so it no longer refers to
        // this fragment.
        presenter.attachView(null);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        if (loadingIndicatorView != null) loadingIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingIndicatorView != null) loadingIndicatorView.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    @Override
    public void showPhotos(List<PhotosDto> photos, boolean isNextPageLoaded) {
        // Photos go straight to the adapter together with the presenter's isNextPageLoaded flag.
        if (adapter != null) adapter.addPhotos(photos, isNextPageLoaded);
    }

    @Override
    public void showErrorView() {
        if (errorViewLayout != null) errorViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        if (errorViewLayout != null) errorViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPagingError() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
            baseActivity.showErrorMessage(baseActivity, ErrorType.AUTOPAGERIZE_ERROR);
    }

    @Override
    public void showNoContentView() {
        if (noContentView != null) noContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoContentView() {
        if (noContentView != null) noContentView.setVisibility(View.GONE);
    }

    @Override
    public void showSignUpBanner() {
        // The banner appears only for unregistered users, and a page-view event is logged on every
        // call that shows it, so repeated calls log repeatedly.
        if (mAppealBannerView != null && !AuthSession.isRegistered()) {
            mAppealBannerView.setVisibility(View.VISIBLE);
            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, AnalyticsLogger.EventAction.LIKE_SIGN_IN_BANNER_PV);
        }
    }

    @Override
    public void hideSignUpBanner() {
        if (mAppealBannerView != null) mAppealBannerView.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        // The first load is a full refresh; later pages come from the scroll listener's loadPage
        // calls.
        if (presenter != null) presenter.refresh();
    }

    @Override
    public void onPhotoClick(int position, PhotosDto dto) { // 画像投稿者情報を取得し、画像詳細ActivityへのIntentに付与して遷移
        // Guarded so that a click after onDestroy does nothing.
        if (presenter != null && adapter != null) {
            selectedPosition = position;
            // A missing compact photo or a missing user gives an empty uploader id instead of
            // null.
            String userUUId = dto.getPhotoCompactDto() != null && dto.getPhotoCompactDto().getUser() != null ? dto.getPhotoCompactDto().getUser().getUUId() : "";
            PhotoContent content = new PhotoContent(
                    PhotoDetailActivity.NavigationType.LIKE,
                    "",
                    dto.getId(),
                    userUUId,
                    null,
                    false,
                    sortOrder
            );
            // Started for a result; LikeListContainerFragment.onActivityResult reads that result
            // and passes it to onLikeChanged.
            getBaseActivity().startActivityForRequest(PhotoDetailActivity.newIntent(getContext(), content), false, false, BaseActivity.RequestCode.REQUEST_PHOTO_DETAIL_ACTIVITY);
        }
    }

    // removes the last opened photo from the list when it is no longer liked
    public void onLikeChanged(String photoId, boolean isLiked) {
        // A null or empty id means there is no usable result, so nothing changes; a photo that is
        // still liked also stays.
        if (adapter != null && presenter != null && !org.apache.commons.lang.StringUtils.isEmpty(photoId)) {
            if(!isLiked) {
                // Removal uses the stored position, not photoId, so the row removed is the one
                // tapped last.
                adapter.removeAt(selectedPosition);
            }
        }
    }

    /**
     * Spreads a fixed spacing around grid cells: every cell gets the full spacing on top, edge
     * columns get the full spacing on their outer side, and the sides between columns get smaller
     * gaps.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For example, position 7 in 3 columns is column 1, a middle column. A view being
            // removed can report NO_POSITION (-1), and since -1 % 3 is -1 in Java, it takes the
            // middle branch.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Integer math: with spacing 12 and 3 columns, 12*4/3 is 16, halved to 8 for
            // allSpacing, and innerSpacing is 4. Column 0 then gets left 12 and right 4, column 1
            // gets 8 and 8, and column 2 gets 4 and 12.
            int allSpacing = Math.round(spacing * (spanCount + 1) / spanCount) / 2;
            int innerSpacing = allSpacing / 2;

            outRect.top = spacing;
            // With spanCount 1 this first branch always wins, so a single column gets spacing on
            // the left and innerSpacing on the right.
            if (column == 0) {
                outRect.left = spacing;
                outRect.right = innerSpacing;
            } else if (column == spanCount - 1) {
                outRect.left = innerSpacing;
                outRect.right = spacing;
            } else {
                outRect.left = allSpacing;
                outRect.right = allSpacing;
            }
        }
    }

}
