/*
 * Binder that fills the thumbnail view's image, title and container fields by resource id. Each
 * view is looked up as required and cast to the field's type, and unbind resets all three fields
 * to null.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ThumbnailView$$ViewBinder<T extends calnofen.jp.calnofen.presentation.customview.ThumbnailView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'mImgThumbnail'");
    target.mImgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'mImgThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout_image, "field 'mLayout'");
  }

  /**
   * After this, the view's accessors have no views to work on until it is bound again.
   */
  @Override public void unbind(T target) {
    target.mImgThumbnail = null;
    target.mTvTitle = null;
    target.mLayout = null;
  }
}
