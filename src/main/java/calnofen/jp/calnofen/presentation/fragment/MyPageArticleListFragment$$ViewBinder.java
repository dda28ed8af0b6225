/*
 * Connects the fragment's nine view fields to views looked up by resource id in the given source,
 * and clears them again on unbind. bind gets each view with findRequiredView, which fails when the
 * id is missing from the layout. castView then converts the view to the field's declared type, and
 * the quoted field description is used to name the field in failure messages. unbind nulls the
 * same nine fields. After that, the fragment's null-checked show and hide callbacks do nothing.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class MyPageArticleListFragment$$ViewBinder<T extends MyPageArticleListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    target.likeAnimationLayout = finder.castView(view, R.id.included_like_animation_layout, "field 'likeAnimationLayout'");
    view = finder.findRequiredView(source, R.id.image_display_like, "field 'imageDisplayLike'");
    target.imageDisplayLike = finder.castView(view, R.id.image_display_like, "field 'imageDisplayLike'");
  }

  @Override
  public void unbind(final T target) {
    target.recyclerView = null;
    target.mNoContentView = null;
    target.mNoContentImage = null;
    target.mNoContentTitle = null;
    target.mRefreshLayout = null;
    target.mErrorViewLayout = null;
    target.mLoadingIndicatorView = null;
    target.likeAnimationLayout = null;
    target.imageDisplayLike = null;
  }
}
