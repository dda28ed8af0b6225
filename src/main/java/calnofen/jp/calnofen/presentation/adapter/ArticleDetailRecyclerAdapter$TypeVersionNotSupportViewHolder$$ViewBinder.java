/*
 * Binds the single image shown for the unsupported-version row onto its holder and clears it on
 * unbind.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;
import android.widget.ImageView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$TypeVersionNotSupportViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.TypeVersionNotSupportViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView fails, with the field name in its message, if the view with this id is not an
    // ImageView.
    target.imgVersionNotSupport = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_version_not_support, "field 'imgVersionNotSupport'"), R.id.img_version_not_support, "field 'imgVersionNotSupport'");
  }

  @Override
  public void unbind(T target) {
    target.imgVersionNotSupport = null;
  }
}
