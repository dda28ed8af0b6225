/*
 * Copies ten views from an inflated layout into the matching fields of a ContentListFragment, and
 * sets those fields back to null on unbind. bind looks each view up by resource id, casts it to
 * the field's type and assigns it. unbind clears the same ten fields, so the two lists must stay
 * in step whenever a bound field is added or removed.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;

import butterknife.ButterKnife;

/**
 * T is bounded by ContentListFragment so the view fields, which have no access modifier and share
 * this package, can be written directly.
 */
public class ContentListFragment$$ViewBinder<T extends ContentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is findRequiredView followed by
    // castView. The quoted field description goes into the error ButterKnife raises when the id is
    // absent from source or the view has another type, so a layout mismatch fails here at bind
    // time.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'");
    target.errorViewLayout = (ErrorLayout) finder.castView(view, R.id.included_error_view_layout, "field 'errorViewLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    target.loadingIndicatorView = (FrameLayout) finder.castView(view, R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = (FrameLayout) finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'");
    target.loadingIndicator = (ProgressBar) finder.castView(view, R.id.loadingIndicator, "field 'loadingIndicator'");
    view = finder.findRequiredView(source, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    target.likeAnimationLayout = (FrameLayout) finder.castView(view, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    view = finder.findRequiredView(source, R.id.image_display_like, "field 'imageDisplayLike'");
    target.imageDisplayLike = (ImageView) finder.castView(view, R.id.image_display_like, "field 'imageDisplayLike'");
    view = finder.findRequiredView(source, R.id.included_newly_arrived_article_layout, "field 'newlyArrivedLayout'");
    target.newlyArrivedLayout = (FrameLayout) finder.castView(view, R.id.included_newly_arrived_article_layout, "field 'newlyArrivedLayout'");
    view = finder.findRequiredView(source, R.id.article_list_update_button, "field 'articleListUpdateButton'");
    target.articleListUpdateButton = (SingleClickButton) finder.castView(view, R.id.article_list_update_button, "field 'articleListUpdateButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the fragment's references to the old view hierarchy; afterwards
    // each field is null, which the fragment's null checks on its views rely on.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.errorViewLayout = null;
    target.loadingIndicatorView = null;
    target.rootLayout = null;
    target.loadingIndicator = null;
    target.likeAnimationLayout = null;
    target.imageDisplayLike = null;
    target.newlyArrivedLayout = null;
    target.articleListUpdateButton = null;
  }
}
