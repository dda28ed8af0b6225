/*
 * Finds each view that LikePhotoListFragment uses by its id in the inflated layout, casts it to
 * the field's type and stores it, and on unbind sets all eight fields back to null.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class LikePhotoListFragment$$ViewBinder<T extends LikePhotoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, and a missing id fails the bind with the quoted field name, so the
    // layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'");
    target.errorViewLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorViewLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    target.loadingIndicatorView = finder.castView(view, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'");
    target.loadingIndicator = finder.castView(view, R.id.loadingIndicator, "field 'loadingIndicator'");
    view = finder.findRequiredView(source, R.id.no_content_view, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.no_content_view, "field 'noContentView'");
    // The banner field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.included_appeal_banner_view_layout, "field 'mAppealBannerView'");
    target.mAppealBannerView = view;
  }

  @Override public void unbind(T target) {
    // Nulling the fields once the view is gone lets the fragment's callbacks, which test these
    // fields for null, skip work instead of touching dead views.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.errorViewLayout = null;
    target.loadingIndicatorView = null;
    target.rootLayout = null;
    target.loadingIndicator = null;
    target.noContentView = null;
    target.mAppealBannerView = null;
  }
}
