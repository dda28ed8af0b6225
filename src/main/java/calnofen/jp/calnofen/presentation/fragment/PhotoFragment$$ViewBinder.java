/*
 * Fills a PhotoFragment's seven view fields from the views found in a given source, and clears
 * them again on unbind. Each view is looked up by its layout id and cast to the field's type. The
 * quoted field name labels the error raised when a view is missing or has the wrong type.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;

import butterknife.ButterKnife;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws if the id is absent, and castView throws on a type
   * mismatch, so one missing or mistyped view aborts the whole bind. The source is passed through
   * to the Finder as given.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'"));
    target.refreshLayout = ((SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'"), R.id.refresh, "field 'refreshLayout'"));
    target.errorViewLayout = ((ErrorLayout) finder.castView((View) finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'"), R.id.included_error_view_layout, "field 'errorViewLayout'"));
    target.loadingIndicatorView = ((FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'"), R.id.loadingIndicatorView, "field 'loadingIndicatorView'"));
    target.rootLayout = ((FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'"), R.id.rootLayout, "field 'rootLayout'"));
    target.loadingIndicator = ((ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'"), R.id.loadingIndicator, "field 'loadingIndicator'"));
    target.noContentView = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_content_view, "field 'noContentView'"), R.id.no_content_view, "field 'noContentView'"));
  }

  /**
   * Sets every field that bind assigned back to null. This releases the views, and PhotoFragment's
   * null checks rely on it after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.errorViewLayout = null;
    target.loadingIndicatorView = null;
    target.rootLayout = null;
    target.loadingIndicator = null;
    target.noContentView = null;
  }
}
