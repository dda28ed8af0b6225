/*
 * Binds the single body text view, txt_body, to the holder's txtBody field and releases it on
 * unbind. bind fails at once if the row layout has no view with that id.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$BodyContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.BodyContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_body, "field 'txtBody'");
    target.txtBody = finder.castView(view, R.id.txt_body, "field 'txtBody'");
  }

  @Override
  public void unbind(T target) {
    target.txtBody = null;
  }
}
