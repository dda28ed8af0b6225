/*
 * Looks up the eight views LikeArticleListFragment uses by id in the inflated layout and stores
 * each in its field; findRequiredView fails when an id is missing, naming the quoted field in its
 * message. unbind sets all eight fields back to null, so the fragment's view-dependent methods
 * must cope with null afterwards.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class LikeArticleListFragment$$ViewBinder<T extends LikeArticleListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is fetched once, then castView checks it against the field's declared type before
    // assignment.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.no_content_view, "field 'mNoContentView'");
    target.mNoContentView = finder.castView(view, R.id.no_content_view, "field 'mNoContentView'");
    view = finder.findRequiredView(source, R.id.no_content_image, "field 'mNoContentImage'");
    target.mNoContentImage = finder.castView(view, R.id.no_content_image, "field 'mNoContentImage'");
    view = finder.findRequiredView(source, R.id.no_content_title, "field 'mNoContentTitle'");
    target.mNoContentTitle = finder.castView(view, R.id.no_content_title, "field 'mNoContentTitle'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
    target.mErrorViewLayout = finder.castView(view, R.id.included_error_view_layout, "field 'mErrorViewLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'mLoadingIndicatorView'");
    target.mLoadingIndicatorView = finder.castView(view, R.id.loadingIndicatorView, "field 'mLoadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.included_appeal_banner_view_layout, "field 'mAppealBannerView'");
    // The banner field is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.mAppealBannerView = view;
  }

  @Override public void unbind(T target) {
    // Nulls each reference so the fragment no longer holds views from the destroyed hierarchy.
    target.recyclerView = null;
    target.mNoContentView = null;
    target.mNoContentImage = null;
    target.mNoContentTitle = null;
    target.mRefreshLayout = null;
    target.mErrorViewLayout = null;
    target.mLoadingIndicatorView = null;
    target.mAppealBannerView = null;
  }
}
