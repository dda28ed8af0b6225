/*
 * Wires the five views of an article content row into fields of its holder. bind looks each one up
 * in the source by id and assigns it. unbind sets every one of those fields back to null, so the
 * holder no longer refers to views from the layout it was bound to.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class ArticleDetailRecyclerAdapter$ArticleContentViewHolder$$ViewBinder<T extends ArticleDetailRecyclerAdapter.ArticleContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card view is stored as a plain View, so it needs no cast. findRequiredView throws if the
    // layout has no view with this id, and bind stops there.
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txt_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.content_icon, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.content_icon, "field 'imgContent'");
  }

  @Override
  public void unbind(T target) {
    target.card = null;
    target.txtTitle = null;
    target.txtDescription = null;
    target.txtUser = null;
    target.imgContent = null;
  }
}
