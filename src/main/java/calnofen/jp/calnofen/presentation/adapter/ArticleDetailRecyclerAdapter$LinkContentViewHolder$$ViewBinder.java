/*
 * Binds the btn_link view of a link row to the holder's btnLink field, cast to that field's type,
 * and sets it back to null on unbind.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$LinkContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.LinkContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_link, "field 'btnLink'");
    target.btnLink = finder.castView(view, R.id.btn_link, "field 'btnLink'");
  }

  @Override
  public void unbind(T target) {
    target.btnLink = null;
  }
}
