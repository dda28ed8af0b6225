/*
 * Shows one user's posted photos as a three-column grid, with pull-to-refresh, endless paging, and
 * loading, error and empty states. A TaggedPhotosPresenter is created and attached in onCreate,
 * views are bound in onCreateView, and onActivityCreated wires the list and its listeners before
 * starting the first load. After that the presenter drives the screen through the PhotoListView
 * callbacks. Those callbacks check each view for null, because the bound fields are cleared in
 * onDestroyView while the presenter stays attached until onDestroy. Tapping a photo logs an
 * analytics event and opens that photo's detail screen.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MyPageActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.adapter.PhotoAdapter;
import calnofen.jp.calnofen.presentation.customview.EndlessScrollListener;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.AccountLinkContract;
import calnofen.jp.calnofen.presentation.presenter.TaggedPhotosPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.PhotoListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class PhotoFragment extends BaseFragment implements PhotoAdapter.OnPhotoClickListener, PhotoListView {
    private final static String TAG = PhotoFragment.class.getSimpleName();
    private AccountLinkContract presenter;
    /**
     * Sort order passed to presenter requests and to the detail screen. It is set to NEW in
     * onActivityCreated, so it is null before that.
     */
    private ContentService.SortOrder filter;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.no_content_view)
    RelativeLayout noContentView;
    @Bind(R.id.included_error_view_layout)
    ErrorLayout errorViewLayout;
    @Bind(R.id.loadingIndicatorView)
    FrameLayout loadingIndicatorView;
    @Bind(R.id.rootLayout)
    FrameLayout rootLayout;
    @Bind(R.id.loadingIndicator)
    ProgressBar loadingIndicator;
    private PhotoAdapter adapter;
    /**
     * Read from the fragment arguments in onActivityCreated; its UUID selects whose photos are
     * loaded.
     */
    private UserCompleteDto user;

    /**
     * Stores the user under the same key that onActivityCreated reads back, so the value travels
     * with the fragment's arguments. putSerializable needs the UserCompleteDto to be Serializable.
     */
    public static PhotoFragment newInstance(UserCompleteDto user) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_user_complete_dto", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before any view is inflated and kept until onDestroy, so it outlives the views
        // bound in onCreateView.
        presenter = new TaggedPhotosPresenter();
        presenter.attachView(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, container, false);
        // Fills the @Bind fields from the inflated layout; a missing id or a wrong view type
        // throws here.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filter = ContentService.SortOrder.NEW;
        user = (UserCompleteDto) getArguments().getSerializable("extra_user_complete_dto");
        // The column count 3 is written separately here, in the spacing decoration and in the
        // GridLayoutManager. Changing the number of columns means changing all three.
        adapter = new PhotoAdapter(getActivity(), 3);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources()
                .getDimension(R.dimen.top_photo_image_content_margin)));
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.colorAppTheme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(filter);
            }
        });
        errorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the load for this fragment's user and current
                // sort order.
                presenter.refresh(filter, user.getUUId());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Asks the presenter for each further page as the grid scrolls, giving the listener the
        // presenter's own pageSize.
        recyclerView.addOnScrollListener(new EndlessScrollListener(recyclerView.getLayoutManager(),
                TaggedPhotosPresenter.pageSize) {
            @Override
            public void onLoadMore(int page) {
                presenter.loadPage(page,false);
            }
        });
        // Runs only after the adapter and all listeners are set up.
        loadPhotos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; the null checks in the callbacks below depend on this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy; the cast selects the PhotoListView overload of
        // attachView. Nulling the presenter makes loadPhotos and onPhotoClick skip their work
        // afterwards.
        presenter.attachView((PhotoListView) null);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        if (loadingIndicatorView != null)
            loadingIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingIndicatorView != null)
            loadingIndicatorView.setVisibility(View.GONE);

    }

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showPhotos(List<PhotosDto> photos, boolean firstLoad) {
        // adapter stays null until onActivityCreated. firstLoad is passed on to the adapter
        // together with the page.
        if (adapter != null)
            adapter.addPhotos(photos, firstLoad);
    }

    @Override
    public void showErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This screen has no sign-up banner, so both banner callbacks are left empty.
     */
    @Override
    public void showSignUpBanner() {
        //Do nothing
    }

    @Override
    public void hideSignUpBanner() {
        //Do nothing
    }

    @Override
    public void hideErrorView() {
        if (errorViewLayout != null)
            errorViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPagingError() {
        // A paging failure is shown as a message through the host activity instead of the full
        // error view. It is skipped when getBaseActivity returns null.
        BaseActivity baseActivity = getBaseActivity();
        if(baseActivity !=null){
            baseActivity.showErrorMessage(baseActivity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    @Override
    public void showNoContentView() {
        if (noContentView != null)
            noContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoContentView() {
        if (noContentView != null)
            noContentView.setVisibility(View.GONE);
    }


    private void loadPhotos() {
        if (presenter != null) {
            // Reads user, so this only works after onActivityCreated has loaded it from the
            // arguments.
            presenter.refresh(filter, user.getUUId());
        }//end if
    }

    @Override
    public void onPhotoClick(int position, PhotosDto photo) {
        if (presenter != null && adapter != null) {
            BaseActivity baseActivity = getBaseActivity();
            // Casts the host to MyPageActivity, and resetNavigationHeader's boolean chooses
            // between the analytics action for one's own photos and the one for another user's
            // photos.
            boolean isMyPage = ((MyPageActivity) baseActivity).resetNavigationHeader();
            AnalyticsLogger.sendEventLog(baseActivity.getAnalyticsCategory(), isMyPage ? AnalyticsLogger.EventAction.MY_POSTED_PHOTOS_CLICK : AnalyticsLogger.EventAction.USER_POSTED_PHOTOS_CLICK);
            // Falls back to an empty user ID when the photo has no compact DTO or that DTO has no
            // user.
            String userID = photo.getPhotoCompactDto() != null
                    && photo.getPhotoCompactDto().getUser() != null
                    ? photo.getPhotoCompactDto().getUser().getUUId() : "";
            // Builds the detail request in USER navigation mode from the tapped photo's id, its
            // owner ID and the current sort order.
            PhotoContent photoContent = new PhotoContent(PhotoDetailActivity.NavigationType.USER,
                    "", photo.getId(), userID, null, false, filter);
            getBaseActivity().startActivityOptionally(PhotoDetailActivity.newIntent(getContext(), photoContent), false, false);
        }
    }

    /**
     * Sets the top and side spacing of each grid item.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Column count used to find each item's column; it should equal the layout manager's span
         * count.
         */
        private int spanCount;
        /**
         * Gap in pixels, used in full for the top edge and for each outer column's outer edge.
         */
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view that has no adapter position. That
            // gives column -1, which falls through to the middle-column branch.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // The multiplication and division are int arithmetic, so Math.round gets an already
            // truncated value. With spacing 10 and spanCount 3, 10*4/3 is 13, so sidespacing is 6
            // and rightSpacing is 3.
            int sidespacing = Math.round(spacing * (spanCount + 1) / spanCount) / 2;
            int rightSpacing = sidespacing / 2;
            outRect.top = spacing;
            // The first column gets left 10 and right 3, the last gets left 3 and right 10, and
            // middle columns get 6 on each side, using the example values.
            if (column == 0) {
                outRect.left = spacing;
                outRect.right = rightSpacing;
            } else if (column == spanCount - 1) {
                outRect.left = rightSpacing;
                outRect.right = spacing;
            } else {
                outRect.left = sidespacing;
                outRect.right = sidespacing;
            }
        }
    }

}
