/*
 * Shows search keywords in rows, one per category, and opens a search result when a keyword is
 * tapped. KeywordPresenter is created in onCreate and first asked to refresh in onActivityCreated,
 * once the views are bound. It reports back through the CategoryView methods, which add or clear
 * rows and toggle the refresh, loading and error views. The popular row, sent with a null
 * category, records its keyword ids. Later category rows drop keywords already in it, so that row
 * must be delivered before the others for the filtering to take effect.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.SearchResultActivity;
import calnofen.jp.calnofen.presentation.adapter.SearchRecyclerAdapter;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.DetailContract;
import calnofen.jp.calnofen.presentation.presenter.KeywordPresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.CategoryView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchFragment extends BaseFragment implements CategoryView {
    private final static String TAG = SearchFragment.class.getSimpleName();
    /**
     * Ids of the keywords in the most recent popular row; showCategoryKeywords uses them to remove
     * those keywords from later category rows. clearKeywords leaves this set unchanged.
     */
    private Set<String> keywordIds = new HashSet<>();
    /**
     * Held through the DetailContract interface; KeywordPresenter is the instance made in
     * onCreate.
     */
    private DetailContract presenter;

    @Bind(R.id.keyword_linear_layout)
    LinearLayout keywordLinearLayout;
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


    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new KeywordPresenter(getContext());
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are set here, after onCreateView has bound the views. A swipe calls reload,
        // while a tap on the error view and the first load call refresh.
        refreshLayout.setColorSchemeResources(R.color.colorRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reload();
            }
        });
        errorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });
        loadKeywords();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; the null checks in the indicator, refresh and error
        // methods cover presenter callbacks that arrive after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Clearing presenter turns loadKeywords into a no-op after destruction, since it checks
        // for null.
        presenter.attachView(null);
        presenter = null;
        super.onDestroy();
    }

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

    // ------- CategoryView

    @Override
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showCategoryKeywords(final ArticleCategoryType category, List<KeywordDto> keywords, boolean hasHeader) {
        // Each call appends a new row. Rows are removed only by clearKeywords.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_row_keyowrd_category, null, false);
        // The row title comes from getCategoryTitle, where a null category means the popular row.
        TextView categoryTextView = (TextView) (v.findViewById(R.id.txt_category));
        categoryTextView.setText(getCategoryTitle(category));
        // カテゴリ「人気」のキーワードを保持し、カテゴリは重複しないようにフィルタ
        if (category == null) {
            // Cleared first so that a new popular row replaces the stored ids instead of adding to
            // them.
            keywordIds.clear();
            for (KeywordDto keywordDto : keywords) {
                keywordIds.add(keywordDto.getId());
            }
        } else {
            for (Iterator<KeywordDto> iterator = keywords.iterator(); iterator.hasNext(); ) {
                KeywordDto keywordDto = iterator.next();
                if (keywordIds.contains(keywordDto.getId())) {
                    // already exists in POPULAR
                    iterator.remove();
                }
            }
        }
        RecyclerView categoryRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Each category row scrolls sideways on its own, inside the vertical keywordLinearLayout.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(layoutManager);
        final SearchRecyclerAdapter adapter = new SearchRecyclerAdapter(getActivity(), keywords);
        categoryRecyclerView.setAdapter(adapter);
        adapter.setOnKeywordClickListener(new SearchRecyclerAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(String keyword) {
                getBaseActivity().startActivityOptionally(SearchResultActivity.newIntent(getActivity(),
                        keyword,
                        SearchResultActivity.SearchType.RECOMMEND), false, false);
                // category is captured as a final value, so a tap logs the event for the row it
                // belongs to.
                trackCategoryClick(category);
            }
        });
        // Used without a null check, so rows can only be added while the views are bound.
        keywordLinearLayout.addView(v);
    }

    /**
     * Any category other than the five listed cases leaves the title as the empty string.
     */
    private String getCategoryTitle(ArticleCategoryType category) {
        String title = "";
        if (category == null) {
            title = getString(R.string.search_popular);
        } else {
            switch (category) {
                case HAIR:
                    title = getString(R.string.top_hair_tab_title);
                    break;
                case COSME:
                    title = getString(R.string.top_cosme_tab_title);
                    break;
                case FASHION:
                    title = getString(R.string.top_fashion_tab_title);
                    break;
                case LIFESTYLE:
                    title = getString(R.string.top_lifestyle_tab_title);
                    break;
                case LOVE:
                    title = getString(R.string.top_love_tab_title);
                    break;
            }
        }
        return title;
    }

    /**
     * A category outside the five listed cases leaves eventAction null when it is sent.
     */
    private void trackCategoryClick(ArticleCategoryType category) {
        AnalyticsLogger.EventAction eventAction = null;
        if (category == null) {
            eventAction = AnalyticsLogger.EventAction.POPULAR_KEYWORD_CLICK;
        } else {
            switch (category) {
                case HAIR:
                    eventAction = AnalyticsLogger.EventAction.HAIR_KEYWORD_CLICK;
                    break;
                case COSME:
                    eventAction = AnalyticsLogger.EventAction.COSME_KEYWORD_CLICK;
                    break;
                case FASHION:
                    eventAction = AnalyticsLogger.EventAction.FASHION_KEYWORD_CLICK;
                    break;
                case LIFESTYLE:
                    eventAction = AnalyticsLogger.EventAction.LIFESTYLE_KEYWORD_CLICK;
                    break;
                case LOVE:
                    eventAction = AnalyticsLogger.EventAction.LOVE_KEYWORD_CLICK;
                    break;
            }
        }
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SEARCH, eventAction);
    }

    @Override
    public void hideErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        if (errorViewLayout != null) {
            errorViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPagingError() {
        // getBaseActivity is checked because the fragment may already be detached when a paging
        // error arrives.
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showErrorMessage(activity, ErrorType.AUTOPAGERIZE_ERROR);
        }
    }

    @Override
    public void clearKeywords() {
        // Removes every row but keeps keywordIds; only the next popular row resets them.
        keywordLinearLayout.removeAllViews();
    }

    private void loadKeywords() {
        // presenter is null after onDestroy, so this check skips loading at that point.
        if (presenter != null) {
            presenter.refresh();
        }
    }

}
