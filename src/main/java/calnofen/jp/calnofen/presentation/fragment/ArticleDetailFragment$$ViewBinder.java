/*
 * Fills and clears the view fields of an ArticleDetailFragment. bind looks up each view by
 * resource id in the source through the finder, casts it to the field's type and assigns it, and
 * unbind sets the same eight fields back to null. Each lookup goes through findRequiredView, so a
 * layout without one of these ids is expected to fail at bind time with a message naming the
 * field. The fields are not private, because this class assigns them directly.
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

import butterknife.ButterKnife;

public class ArticleDetailFragment$$ViewBinder<T extends ArticleDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view inflated in the fragment's onCreateView. The quoted field string only
   * labels the field in failure messages and has no effect on the lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'"), R.id.refresh, "field 'refreshLayout'");
    target.errorViewLayout = (ErrorLayout) finder.castView((View) finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorViewLayout'"), R.id.included_error_view_layout, "field 'errorViewLayout'");
    target.loadingIndicatorView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingIndicatorView, "field 'loadingIndicatorView'"), R.id.loadingIndicatorView, "field 'loadingIndicatorView'");
    target.loadingIndicator = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loadingIndicator, "field 'loadingIndicator'"), R.id.loadingIndicator, "field 'loadingIndicator'");
    // No castView step is needed here, because the field's type is View itself.
    target.movieLayout = (View) finder.findRequiredView(source, R.id.youtube_layout, "field 'movieLayout'");
    target.likeAnimationLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.included_like_animation_layout, "field 'likeAnimationLayout'"), R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    target.imageDisplayLike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_display_like, "field 'imageDisplayLike'"), R.id.image_display_like, "field 'imageDisplayLike'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. Afterwards every bound field is null, which is why
   * the fragment's view callbacks check these fields for null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.errorViewLayout = null;
    target.loadingIndicatorView = null;
    target.loadingIndicator = null;
    target.movieLayout = null;
    target.likeAnimationLayout = null;
    target.imageDisplayLike = null;
  }
}
