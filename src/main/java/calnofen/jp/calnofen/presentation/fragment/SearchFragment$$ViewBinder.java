/*
 * Binds six views of the search layout to SearchFragment's package-visible fields. bind looks up
 * each one by id with findRequiredView, which throws if the id is absent. It then casts the view
 * to the field's type, which throws on a type mismatch. unbind sets the same six fields back to
 * null, so SearchFragment's view methods that can run after unbinding check for null first.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class SearchFragment$$ViewBinder<T extends calnofen.jp.calnofen.presentation.fragment.SearchFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword_linear_layout, "field 'keywordLinearLayout'");
    // The id and description are passed again so that a failed cast can name the field and the id
    // in its error.
    target.keywordLinearLayout = finder.<LinearLayout>castView(view, R.id.keyword_linear_layout, "field 'keywordLinearLayout'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'");
    target.errorViewLayout = finder.<ErrorLayout>castView(view, R.id.included_error_view_layout, "field 'errorViewLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    target.loadingIndicatorView = finder.<FrameLayout>castView(view, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.<FrameLayout>castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'");
    target.loadingIndicator = finder.<ProgressBar>castView(view, R.id.loadingIndicator, "field 'loadingIndicator'");
  }

  /**
   * Called through ButterKnife.unbind in SearchFragment.onDestroyView; after it, every bound field
   * is null until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.keywordLinearLayout = null;
    target.refreshLayout = null;
    target.errorViewLayout = null;
    target.loadingIndicatorView = null;
    target.rootLayout = null;
    target.loadingIndicator = null;
  }
}
